/*
 * A withdrawal record whose private status is read only through two lookups, one for a label and
 * one for an ARGB color. Nothing here assigns status, so it stays 0 unless set from outside these
 * methods.
 */
package com.wy.ttacg.remote.model;

import android.graphics.Color;

import com.wy.ttacg.model.BaseVm;

public class VmWithdrawItem extends BaseVm {

    public String title;
    public String createTime;
    public String updateTime;
    public int amount;
    public int channel;
    private int status;

    /**
     * Codes 3, 4 and 7 each get their own fixed label, while 2, 5, 6 and every other code get the
     * same string as the default.
     */
    public String getStatusText() {
        String text;
        switch (status) {
            case 2:
                text = "";
                break;
            case 4:
                text = "审核不通过-已退款";
                break;
            case 7:
                text = "提现失败-已退款";
                break;
            case 5:
                text = "";
                break;
            case 6:
                text = "";
                break;
            case 3:
                text = "审核不通过-待退款";
                break;
            default:
                text = "";
                break;
        }

        return text;
    }

    /**
     * The default branch comes first but still catches only unmatched codes. Codes 1 and 2 return
     * opaque black, 5 returns Color.BLUE, and any other code, such as 3, returns opaque red.
     */
    public int getStatusColor() {
        switch (status) {
            default:
                return 0xffff0000;
            case 1:
            case 2:
                return 0xff000000;
            case 5:
                return Color.BLUE;
        }
    }
}
