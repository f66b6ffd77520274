/*
 * Invite page data: three long rates, two valid counts and the user's master.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmInvitePage extends BaseVm {

    public long userRate;
    public long prenticeRate;
    public long discipleRate;
    public int validPrenticeNum;
    public int validDiscipleNum;
    public Master myMaster;

    /**
     * Not static, so creating a Master needs an enclosing VmInvitePage instance.
     */
    public class Master extends BaseVm {

        public int currentGrade;
        public String masterName;
        public String masterImg;
        public int yesterdayGold;
    }
}
