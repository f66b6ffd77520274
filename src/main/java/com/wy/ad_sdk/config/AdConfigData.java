/*
 * Holds the ad configuration fetched from the server in a lazily created singleton and passes its
 * sections to the SDK's caches. initConfig first rolls over the daily report counter, then
 * requests the config through SdkLoaderAd. On success it stores the result, hands the bidding,
 * third-party, static-image and splash sections to their cache singletons, and clears many per-day
 * counters in PrefsHelper once per date. It then saves the backAdConfig section and finally
 * initialises AdDownLoadTaskData. initAppId copies each network's appId and on/off flag from the
 * stored config into preferences, so it has effect only after a fetch has set config.
 */
package com.wy.ad_sdk.config;

import com.wy.ad_sdk.bidding.BiddingAdCache;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.cache.AdCacheManager;
import com.wy.ad_sdk.model.cache.FullVideoCache;
import com.wy.ad_sdk.model.cache.ImageAdCacheManager;
import com.wy.ad_sdk.model.cache.SplashAdCacheManager;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.model.task.AdDownLoadTaskData;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.TimeUtils;

public class AdConfigData {

    /**
     * Null until the first successful fetch and replaced on each later success; a failed fetch
     * keeps the previous value.
     */
    private AdConfig config;
    private static AdConfigData mInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AdConfigData getInstance() {
        if (mInstance == null) {
            mInstance = new AdConfigData();
        }
        return mInstance;
    }

    /**
     * Does nothing until a config with an sdkConfig section is present. For each network section
     * present, the appId is stored only when non-empty. The on flag is written regardless and is
     * true only when turnOn equals "1". So a section with turnOn "0" and an empty appId writes
     * false and keeps any previously stored appId.
     */
    private void initAppId() {
        if (config == null || config.sdkConfig == null) {
            return;
        }

        if (config.sdkConfig.chuanshanjia != null) {
            if (StringUtils.isNotEmpty(config.sdkConfig.chuanshanjia.appId)) {
                AdLogger.log("设置穿山甲appId：" + config.sdkConfig.chuanshanjia.appId);
                PrefsHelper.getEditor().putString("APPID_TT", config.sdkConfig.chuanshanjia.appId).apply();
            }
            PrefsHelper.getEditor().putBoolean("IS_OPEN_TT", StringUtils.isEqual(config.sdkConfig.chuanshanjia.turnOn, "1")).apply();
        }

        if (config.sdkConfig.zhizhen != null) {
            if (StringUtils.isNotEmpty(config.sdkConfig.zhizhen.appId)) {
                AdLogger.log("设置至真appId：" + config.sdkConfig.zhizhen.appId);
                PrefsHelper.getEditor().putString("APPID_ZZ", config.sdkConfig.zhizhen.appId).apply();
            }
            PrefsHelper.getEditor().putBoolean("IS_OPEN_ZZ", StringUtils.isEqual(config.sdkConfig.zhizhen.turnOn, "1")).apply();
        }


        if (config.sdkConfig.topon != null) {
            // The topon appId must also contain a comma to be stored: "a,b" is saved and "a" is
            // not, though the on flag below is still written.
            if (StringUtils.isNotEmpty(config.sdkConfig.topon.appId) && config.sdkConfig.topon.appId.contains(",")) {
                AdLogger.log("设置topOn appId：" + config.sdkConfig.topon.appId);
                PrefsHelper.getEditor().putString("APPID_TOPON", config.sdkConfig.topon.appId).apply();
            }
            PrefsHelper.getEditor().putBoolean("IS_OPEN_TOPON", StringUtils.isEqual(config.sdkConfig.topon.turnOn, "1")).apply();
        }


        if (config.sdkConfig.kuaishou != null) {
            if (StringUtils.isNotEmpty(config.sdkConfig.kuaishou.appId)) {
                AdLogger.log("设置快手 appId：" + config.sdkConfig.kuaishou.appId);
                PrefsHelper.getEditor().putString("APPID_KS", config.sdkConfig.kuaishou.appId).apply();
            }
            PrefsHelper.getEditor().putBoolean("IS_OPEN_KS", StringUtils.isEqual(config.sdkConfig.kuaishou.turnOn, "1")).apply();
        }

        if (config.sdkConfig.oneway != null) {
            if (StringUtils.isNotEmpty(config.sdkConfig.oneway.appId)) {
                AdLogger.log("设置oneway appId：" + config.sdkConfig.oneway.appId);
                PrefsHelper.getEditor().putString("APPID_ONEWAY", config.sdkConfig.oneway.appId).apply();
            }
            PrefsHelper.getEditor().putBoolean("IS_OPEN_ONEWAY", StringUtils.isEqual(config.sdkConfig.oneway.turnOn, "1")).apply();
        }

        if (config.sdkConfig.guangdiantong != null) {
            if (StringUtils.isNotEmpty(config.sdkConfig.guangdiantong.appId)) {
                AdLogger.log("设置广点通 appId：" + config.sdkConfig.guangdiantong.appId);

                PrefsHelper.getEditor().putString("APPID_GDT", config.sdkConfig.guangdiantong.appId).apply();
            }
            PrefsHelper.getEditor().putBoolean("IS_OPEN_GDT", StringUtils.isEqual(config.sdkConfig.guangdiantong.turnOn, "1")).apply();
        }

        if (config.sdkConfig.aiqiyi != null) {
            if (StringUtils.isNotEmpty(config.sdkConfig.aiqiyi.appId)) {
                AdLogger.log("设置爱奇艺 appId：" + config.sdkConfig.aiqiyi.appId);
                PrefsHelper.getEditor().putString("APPID_QY", config.sdkConfig.aiqiyi.appId).apply();
            }
            PrefsHelper.getEditor().putBoolean("IS_OPEN_QY", StringUtils.isEqual(config.sdkConfig.aiqiyi.turnOn, "1")).apply();
        }

    }

    /**
     * Returns null before any fetch has succeeded, so callers must check the result.
     */
    public AdConfig getConfig() {
        return config;
    }

    /**
     * 拉取广告配置
     */
    public void initConfig() {
        // The empty default makes the first run count as a new day. This roll-over runs before the
        // request, whether or not the request succeeds, unlike the reset inside onSuccess.
        String lastOpenDay = PrefsHelper.getString("LAST_OPEN_DAY", "");
        if (!lastOpenDay.equals(TimeUtils.currentDate())) {
            PrefsHelper.getEditor().putString("LAST_OPEN_DAY", TimeUtils.currentDate()).apply();
            // AD_REPORT_COUNT restarts from 0 on each new date as given by
            // TimeUtils.currentDate().
            PrefsHelper.getEditor().putInt("AD_REPORT_COUNT", 0).apply();
        }
        // config changes only inside onSuccess; a failure goes to the base observer's handling and
        // leaves config as it was.
        SdkLoaderAd.getInstance()
                .getConfig()
                .subscribe(new ResponseObserver<AdConfig>(null) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    @Override
                    public void onSuccess(AdConfig adConfig) {
                        config = adConfig;
                        // 竞价策略配置
                        BiddingAdCache.getInstance().setConfig(config.biddingAdConfig);
                        // Each cache singleton gets its own section: thirdAdCacheConfig for the
                        // general cache, staticAdCacheConfig for images and splashAdCacheConfig
                        // for splash ads.
                        AdCacheManager.getInstance().setCacheConfig(config.thirdAdCacheConfig);
                        ImageAdCacheManager.getInstance().setCacheConfig(config.staticAdCacheConfig);
                        SplashAdCacheManager.getInstance().setCacheConfig(config.splashAdCacheConfig);

                        // An empty fullPos keeps whatever position id FullVideoCache already had.
                        if (StringUtils.isNotEmpty(adConfig.fullPos)) {
                            FullVideoCache.getInstance().setPosId(adConfig.fullPos);
                        }

                        // Uses a separate day key from LAST_OPEN_DAY, so these counters reset only
                        // once a fetch succeeds on a new date. On a day with no successful fetch,
                        // the previous day's counts remain.
                        String lastTaskDay = PrefsHelper.getString("DOWNLOAD_TASK_DAY_TIME", "");

                        // Clears the stored task APK list and the close, install and video
                        // counters per network. It also clears the stored eCPM values, click
                        // tallies, limit flags and saved show-time strings, and records today's
                        // date, so a second success on the same date skips this block.
                        if (!lastTaskDay.equals(TimeUtils.currentDate())) {
                            PrefsHelper.getEditor().putString("DOWNLOAD_TASK_APKS", "").apply();
                            PrefsHelper.getEditor().putString("DOWNLOAD_TASK_DAY_TIME", TimeUtils.currentDate()).apply();
                            PrefsHelper.getEditor().putInt("APK_TASK_CLOSE_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("APK_INSTALL_KS_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("APK_INSTALL_TT_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("APK_INSTALL_GDT_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("APK_INSTALL_SIGMOB_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("VIDEO_ENC_TT_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("VIDEO_ENC_GDT_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("VIDEO_ENC_KS_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("VIDEO_ENC_YLB_COUNT", 0).apply();
                            PrefsHelper.getEditor().putInt("VIDEO_ENC_SIGMOB_COUNT", 0).apply();
                            PrefsHelper.getEditor().putString("SPLASH_TASK_FINISH", "").apply();
                            PrefsHelper.getEditor().putInt("TT_ECPM", 0).apply();
                            PrefsHelper.getEditor().putInt("GDT_ECPM", 0).apply();
                            PrefsHelper.getEditor().putInt("KS_ECPM", 0).apply();
                            PrefsHelper.getEditor().putInt("SIGMOB_ECPM", 0).apply();
                            PrefsHelper.getEditor().putBoolean("adProLimit", false).apply();
                            PrefsHelper.getEditor().putInt("insertClickNum", 0).apply();
                            PrefsHelper.getEditor().putInt("imageClickNum", 0).apply();
                            PrefsHelper.getEditor().putInt("videoSkipCount", 0).apply();
                            PrefsHelper.getEditor().putBoolean("isJsDL", false).apply();
                            PrefsHelper.getEditor().putBoolean("isJsDL2", false).apply();
                            PrefsHelper.getEditor().putString("clickList", "").apply();
                            PrefsHelper.getEditor().putInt("videoCount", 0).apply();
                            PrefsHelper.getEditor().putInt("oneClickLimit", 0).apply();
                            PrefsHelper.getEditor().putInt("conClickLimit", 0).apply();
                            PrefsHelper.getEditor().putString("videoShowTimeStr", "").apply();
                            PrefsHelper.getEditor().putString("videoShowTimeStr2", "").apply();
                            PrefsHelper.getEditor().putInt("ttRewardCount", 0).apply();
                            PrefsHelper.getEditor().putInt("minCpmCount", 0).apply();
                            PrefsHelper.getEditor().putInt("click_num_template", 0).apply();
                            PrefsHelper.getEditor().putInt("click_num_insert", 0).apply();
                            PrefsHelper.getEditor().putInt("click_num_full", 0).apply();
                            PrefsHelper.getEditor().putInt("click_num_video", 0).apply();
                            PrefsHelper.getEditor().putBoolean("limit_click", false).apply();
                        }

                        // Stored as its toString form; a null section leaves the previously saved
                        // string in place.
                        if (config.backAdConfig != null) {
                            PrefsHelper.getEditor().putString("AD_CONFIG_BACK", config.backAdConfig.toString()).apply();
                        }
                        // the download-task settings after the daily reset above, which shares its day key
                        AdDownLoadTaskData.getInstance().initConfig();

                    }
                });
    }
}
