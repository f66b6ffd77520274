/*
 * One lucky task entry with id, type, gold, texts, state and H5 fields.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class VmLuckyTask extends BaseVm {

    public static class Extra extends BaseVm {
        public int time;
    }

    /**
     * taskId : 1
     * type : 3
     * gold : 0
     * title : 观看视频得金币
     * desc : 立即前往
     * extra : {"time":1}
     */

    public int taskId;
    public int type;
    public int gold;
    public String title;
    public String desc;
    /**
     * Kept as the raw string, like the sample above; extraModel is a separate transient Extra that
     * this class never fills itself.
     */
    public String extra;
    public transient Extra extraModel;
    public int state;
    public String h5Icon;
    public String h5Jump;
}
