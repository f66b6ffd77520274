/*
 * Income summary built from nested parts: a ladder step, today's and yesterday's totals split into
 * prentice and disciple money, a master account that reuses VmAccount, two CountDay tallies, and a
 * friend list of VmApprenticeIndex.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmIncome extends BaseVm {

    /**
     * schedule is an int here, while VmAccount.BonusDragonVo stores its schedule as a float.
     */
    public static class BonusDragonSchedule extends BaseVm {
        public int schedule;
        public String prentice;
        public String disciple;
        public String other;
    }

    public static class CountDay extends BaseVm {
        public int total;
        public int prenticeCount;
        public int discipleCount;
    }

    public static class Yesterday extends BaseVm {
        public int total;
        public int prenticeMoney;
        public int discipleMoney;
    }

    public static class Today extends BaseVm {
        public int total;
        public int prenticeMoney;
        public int discipleMoney;
    }

    public static class Ladder extends BaseVm {
        public int ladder;
        public int money;
        /**
         * multiply is kept as a String, not a number.
         */
        public String multiply;
    }

    public Ladder ladder;
    public Yesterday yesterday;
    public Today today;
    public VmAccount master;
    public CountDay countDay;
    /**
     * Same CountDay type as countDay, holding a second set of tallies.
     */
    public CountDay masterCount;
    public int masterValidPrentice;
    public int validFriendNum;
    public List<VmApprenticeIndex> friendList;
}
