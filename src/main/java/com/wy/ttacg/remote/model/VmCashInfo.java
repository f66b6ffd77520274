/*
 * Withdrawal data: a list of Cash options, each with its amounts, limits and counters, plus a
 * CashLimitInfo of daily counts and a todayLimit flag. isChecked on Cash is transient, so Java
 * serialization leaves it out, and the helper methods only test fields of the option they are
 * called on.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmCashInfo extends BaseVm {

    public static class Cash extends BaseVm {
        //提现金额
        public int cash;

        //需要金币
        public long goldAmount;

        //是否新用户
        public boolean newFish;

        /**
         * Tests against a fixed 3000000, not against cash or realAmount; 2999999 gives false and
         * 3000000 gives true.
         */
        public boolean isGoldEnough() {
            return goldAmount >= 3000000;
        }

        public boolean isNewFish() {
            return newFish;
        }

        //真实金额
        public int realAmount;

        public int subType;

        public boolean shopLimit;

        //是否选中
        public transient boolean isChecked;

        //提现剩余次数
        public int num;

        public String tag;

        public int songNum;

        public int inviteNum;

        public int redNumLimit;

        public int signNum;

        /**
         * Only a positive value counts as a limit; 0 or a negative value gives false.
         */
        public boolean hasRedNumLimit(){
            return redNumLimit>0;
        }
        /**
         * True only for a positive signNum, as with hasRedNumLimit.
         */
        public boolean hasSignNum(){
            return signNum>0;
        }

        /**
         * Lists every field except redNumLimit and signNum.
         */
        @Override
        public String toString() {
            return "Cash{" +
                    "cash=" + cash +
                    ", goldAmount=" + goldAmount +
                    ", newFish=" + newFish +
                    ", realAmount=" + realAmount +
                    ", subType=" + subType +
                    ", shopLimit=" + shopLimit +
                    ", num=" + num +
                    ", tag='" + tag + '\'' +
                    ", songNum=" + songNum +
                    ", inviteNum=" + inviteNum +
                    ", isChecked=" + isChecked +
                    '}';
        }
    }

    /**
     * Daily counts and limits; its redNumLimit is separate from the Cash field of the same name.
     */
    public static class CashLimitInfo extends BaseVm {
        public int todayVideoNum;
        public int videoLimit;
        public boolean isSign;
        public int redNum;
        public int redNumLimit;
        public int redStarWithdrawNum;
        public int inviteNum;
        public int validSignDay;
    }

    public int guessNum;
    public CashLimitInfo cashLimit;
    public boolean todayLimit;
    /**
     * One entry per withdrawal option.
     */
    public List<Cash> cashList;
}
