/*
 * Gson model of the task-wall configuration: red-envelope tiers unlocked by activity, an ad-reward
 * block holding left and right SDK slots plus a lucky range, and per-SDK credentials under a
 * numeric key.
 */
package com.wy.ad_sdk.model.task;

import com.google.gson.annotations.SerializedName;
import com.wy.ad_sdk.model.BaseEntity;

import java.util.List;

public class TaskWallConfig extends BaseEntity{

    public String creditName ;
    public List<RedEnvelopeDTO> redEnvelopeDTOList;
    public int activeNum;
    public AdRewardDTO adRewardDTO;
    public SdkConfigMap sdkConfigMap;

    public static class Extra extends BaseEntity {
        public String appKey;
        public String posId;
        public String reward;
        public String seceret;
        public String sdkPosId;
        public String weChatId;
        public String sdkAppId;
    }

    public static class RedEnvelopeDTO extends BaseEntity {
        public int rewardNum;
        /**
         * Activity amount that must be reached for this tier, compared against activeNum.
         */
        public int activeLimit;
        public int state;

    }

    public static class AdRewardDTO extends BaseEntity {

        public SdkRewardMap sdkRewardMap;
        public CustomRewardDomain customRewardDomain;
    }


    public static class CustomRewardDomain extends BaseEntity {
        /**
         * Bounds of the lucky reward range.
         */
        public int luckyMin;
        public int luckyMax;
    }

    public static class SdkRewardMap extends BaseEntity {
        /**
         * The JSON keys "0" and "1" map to the left and right reward slots.
         */
        @SerializedName("0")
        public SdkInfo left;
        @SerializedName("1")
        public SdkInfo right;
    }

    public static class SdkInfo extends BaseEntity {
        public int type;
        public int rewardNum;
        public Extra extra;
    }

    public static class SdkConfigMap extends BaseEntity {

        /**
         * Credentials for the SDK stored under the key "1036".
         */
        @SerializedName("1036")
        public Extra jkd;
    }


}
