package com.wy.ad_sdk.model.task;

import com.google.gson.JsonObject;
import com.wy.ad_sdk.model.BaseEntity;

/**
 * The remote ad configuration (POST /user/ad/config), held by AdConfigData.
 */
public class AdConfig extends BaseEntity {

    /**
     * App ids and on/off switches of the ad networks.
     */
    public SdkConfig sdkConfig;

    /**
     * Cache strategies keyed by ad type: third-party video/template ads, static image ads and
     * splash ads; each value parses as a CacheConfig.
     */
    public JsonObject thirdAdCacheConfig;
    public JsonObject staticAdCacheConfig;
    public JsonObject splashAdCacheConfig;

    /**
     * Bidding preload entries keyed by ad type; each value parses as a BiddingAd.
     */
    public JsonObject biddingAdConfig;

    /**
     * Back (lock screen) ad settings, stored as given under AD_CONFIG_BACK.
     */
    public JsonObject backAdConfig;

    /**
     * Position of the preloaded full-screen video (FullVideoCache).
     */
    public String fullPos;

    /**
     * Page of the TBS download task.
     */
    public String tbsUrl;

    /**
     * Seconds before the caches start loading.
     */
    public int cacheDelayTime;

    /**
     * Click rates (per cent of videos) over the last 10 and 20 clicks at which the user is warned
     * (adCashPro1) or limited for the day (adCashPro2).
     */
    public int adCashPro1;
    public int adCashPro2;

    /**
     * Ecpm above which the back ad is not shown for the rest of the day.
     */
    public int backAdEcpm;

    /**
     * Per cent of finished reward videos after which an end ad is shown.
     */
    public int videoEndShow;

    public static class SdkConfig extends BaseEntity {
        public SdkItem chuanshanjia;
        public SdkItem zhizhen;
        public SdkItem topon;
        public SdkItem kuaishou;
        public SdkItem oneway;
        public SdkItem guangdiantong;
        public SdkItem aiqiyi;
    }

    public static class SdkItem extends BaseEntity {
        public String appId;
        /**
         * "1" when the network is on.
         */
        public String turnOn;
    }

    /**
     * Cache strategy of one ad type.
     */
    public static class CacheConfig extends BaseEntity {
        public int adId;
        public String posId;
        /**
         * 1 template, 2 video.
         */
        public int type;
        public int ecpm;
        /**
         * Width in px; 0 means the default, a negative value the screen width less that many dp.
         */
        public int width;
        /**
         * Height as a ratio of the width.
         */
        public float height;
        public int num;
        /**
         * Seconds a cached ad stays usable.
         */
        public int timeout;
    }

    /**
     * A bidding ad to preload.
     */
    public static class BiddingAd extends BaseEntity {
        public int type;
        public String posId;
    }
}
