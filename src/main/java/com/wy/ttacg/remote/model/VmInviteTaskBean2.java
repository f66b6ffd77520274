/*
 * Invite task data: a list of cash-order items, the current value and a share url. Each getter
 * returns its field directly, so getCashOrderList hands back the list itself and can return null.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.ArrayList;

public class VmInviteTaskBean2 extends BaseVm {
    public ArrayList<VmInviteTaskItemBean> cashOrderList;
    public int currentValue;
    public String shareUrl;

    public ArrayList<VmInviteTaskItemBean> getCashOrderList() {
        return cashOrderList;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Inner, not static, so every item is tied to an enclosing VmInviteTaskBean2 instance.
     */
    public class VmInviteTaskItemBean extends BaseVm {
        public int cash_money;
        public int condition;
        public int id;

        /**
         * Exposes the field cash_money under a camel-case name.
         */
        public int getCashMoney() {
            return cash_money;
        }

        public int getCondition() {
            return condition;
        }

        public int getId() {
            return id;
        }
    }
}
