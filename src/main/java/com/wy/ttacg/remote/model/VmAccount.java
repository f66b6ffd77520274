/*
 * Account data: user id, photo, nickname and several long amounts, plus two nested holders, Redbag
 * with a flag and two counters, and BonusDragonVo with a float schedule.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmAccount extends BaseVm {

    public static class Redbag extends BaseVm {
        public boolean isHaveRedBag;
        public int countDown;
        public int drawNum;
    }

    public static class BonusDragonVo extends BaseVm {
        public float schedule;
    }

    public BonusDragonVo bonusDragonVo;
    public Redbag redbag;
    public String userId;
    public String photoUrl;
    public String nickName;
    public long todayAmount;
    public long goldAmount;
    public long dec;
    public long hashRate;

    public long musicGold;
}
