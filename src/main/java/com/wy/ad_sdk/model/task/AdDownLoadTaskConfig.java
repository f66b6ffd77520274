/*
 * Gson-mapped configuration for the download-reward task: a refresh interval in minutes, a play
 * time, a reward name, allowed ad types, and one quota block per ad source keyed by numeric source
 * code.
 */
package com.wy.ad_sdk.model.task;

import com.google.gson.annotations.SerializedName;
import com.wy.ad_sdk.model.BaseEntity;

public class AdDownLoadTaskConfig extends BaseEntity {

    public AdTypeConfig adTypeConfig;
    /**
     * Read as minutes: AdDownLoadTaskData multiplies it by 60,000 to get its refresh period.
     */
    public int checkpoint;
    public int playTime;
    public String rewardName;
    public int[] permitAdType;

    public static class AdTypeConfig extends BaseEntity {

        /**
         * The JSON keys are numeric codes; AdDownLoadTaskData matches 2 and 1 to file scans and
         * 1002 and 1011 to live ad types.
         */
        @SerializedName(value = "2")
        public Config tt;
        @SerializedName(value = "1")
        public Config gdt;
        @SerializedName(value = "1002")
        public Config ad_tt;
        @SerializedName(value = "1011")
        public Config ad_gdt;
        @SerializedName(value = "1027")
        public Config ad_tbs;
    }

    public static class Config extends BaseEntity {
        /**
         * A run-time counter that addApkFiles raises once per accepted file task and compares
         * against downloadRemain.
         */
        public int addTimes;
        public int downloadRemain;
        public int windowShowProbability;//概率
        /**
         * Seconds: a file or ad task counts as fresh only while its age in milliseconds is below
         * timeout*1000.
         */
        public int timeout;
        public int gold;
        public int wakeupGold;
        public int defaultGold;
    }
}
