/*
 * Lucky page data: a countdown, card counts, a used value, a feed of VmLucky entries and adArr.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

import java.util.List;

public class VmLuckyIndex extends BaseVm {
    public List<Integer> adArr;

    /**
     * A null adArr gives false; otherwise used is boxed to Integer and looked up, so adArr [1, 3]
     * with used 3 gives true.
     */
    public boolean isAdSlotUsed() {
        if (adArr == null) {
            return false;
        }
        return adArr.contains(used);
    }

    public static class VmLucky extends BaseVm {
        public String url;
        public int gold;
        public int type;
        public int index;
        public String desc;
        /**
         * Transient, so Java serialization leaves it out.
         */
        public transient boolean isClickVideoBtn;
    }

    public long countDown;
    public int scrapingCardNum;
    public int amount;
    public int used;
    public List<VmLucky> feed;
}
