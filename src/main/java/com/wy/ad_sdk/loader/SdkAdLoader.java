/*
 * Loads three kinds of ads, static image, rewarded video and splash, for a requested position id,
 * and reports the result through the caller's AdLoadCallback. Each public load method wraps the
 * caller's callback, then fetches an ad plan (an AdEntity) from a cache manager. It narrows the
 * plan's id list to a single show id when level configs exist, saves the entity through
 * AdEntityHelper and picks the AdInfo to show. Image ads then try ImageAdCacheManager and fall
 * back to an ImageAdLoader waterfall and an ImageAdLoadTask. Video ads try a cached video and then
 * walk default id lists; splash ads run a SplashAdLoader waterfall and then a SplashAdLoadTask.
 * The fallback helpers consume a mutable id list from the front, skipping zeros, and call
 * themselves until it is empty; state shared between calls sits in ObjectCache under
 * "imageAdDefaults", "splashCall" and the first-use cache flag.
 */
package com.wy.ad_sdk.loader;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.LoadCallback;
import com.wy.ad_sdk.callback.SplashListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdEntityHelper;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.cache.AdCacheManager;
import com.wy.ad_sdk.model.cache.ImageAdCacheManager;
import com.wy.ad_sdk.model.cache.SplashAdCacheManager;
import com.wy.ad_sdk.model.splash.CAdSplashData;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.utils.AdPlanCallback;
import com.wy.ad_sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state. Every method is static except the deprecated loadVideo overload, which
 * needs an instance only because it was declared without static.
 */
public class SdkAdLoader {

    /**
     * 是否使用过缓存的标记键
     */
    private static final String firstAdUseCacheFlag  = "firstAdUseCacheFlag";


    /**
     * 构建 ad拉取Config  此处传入的config中已包含如 adPage position 的自定义指定参数
     *
     * @param info 广告信息
     * @param adRequestConfig 原请求配置
     * @return 新的请求配置
     */
    public static BaseAdRequestConfig buildConfig(AdEntity.AdInfo info, BaseAdRequestConfig adRequestConfig) {
        // Copies the ad id, type, app id, platform position id and ext from the chosen AdInfo, and
        // carries page, hit position, gold flag, requested position id, auto-play and parent view
        // over from the caller's config. Width and height are not copied, which is why this
        // variant feeds the video and splash paths. info.ext is dereferenced, so it must be
        // non-null; the request methods check this before calling.
        return new BaseAdRequestConfig.Builder()
                .setAdId(info.id)
                .setAdType(info.type)
                .setAppId(info.ext.appId)
                .setAdPage(adRequestConfig.getAdPage())
                .setPosition(adRequestConfig.getHitAdPostion())
                .setGoldPostion(adRequestConfig.isGoldPosition())
                .setRequestPosId(adRequestConfig.getRequestPosid())
                .setPositionId(info.ext.posId)
                .setAdExt(info.ext)
                .setAutoPlay(adRequestConfig.isAutoPlay())
                .setParentView(adRequestConfig.getParentView())
                .build();
    }

    /**
     * 构建 ad拉取Config（含宽高）  此处传入的config中已包含如 adPage position 的自定义指定参数
     *
     * @param info 广告信息
     * @param adRequestConfig 原请求配置
     * @return 新的请求配置
     */
    public static BaseAdRequestConfig imageBuildConfig(AdEntity.AdInfo info, BaseAdRequestConfig adRequestConfig) {
        // Same mapping as buildConfig, but it also copies width and height from the caller's
        // config and leaves auto-play at the builder's default. Used for image ads, and also by
        // loadAdVideoData for its direct video request.
        return new BaseAdRequestConfig.Builder()
                .setAdId(info.id)
                .setAdType(info.type)
                .setAppId(info.ext.appId)
                .setAdPage(adRequestConfig.getAdPage())
                .setPosition(adRequestConfig.getHitAdPostion())
                .setGoldPostion(adRequestConfig.isGoldPosition())
                .setRequestPosId(adRequestConfig.getRequestPosid())
                .setPositionId(info.ext.posId)
                .setAdWidth(adRequestConfig.getAdWidth())
                .setAdHeight(adRequestConfig.getAdHight())
                .setParentView(adRequestConfig.getParentView())
                .setAdExt(info.ext)
                .build();
    }

    /**
     * Packs the positional arguments into a config and delegates to the config-based loadAd.
     * Parent view and auto-play stay at the builder's defaults.
     */
    @Deprecated
    public static void loadAd(Activity activity, int posId, boolean goldPostion, String page, int adWidth, int adHight, int position, AdLoadCallback<CAdData> callBack) {
        loadAd(activity, new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(goldPostion)
                .setAdPage(page)
                .setAdWidth(adWidth)
                .setAdHeight(adHight)
                .setPosition(position)
                .build(), callBack);
    }

    /**
     * 开屏广告
     */
    @Deprecated
    public static void loadSplash(Activity activity, int posId, ViewGroup parentView, String page,
                                   int position, AdLoadCallback<CAdSplashData> callback) {
        AdLogger.log("adSdk **** splash load  start ");
        // The gold flag is forced to false here, so this overload always draws its fallback ids
        // from defaultAd, never from defaultAdGold.
        loadSplash(activity, new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(false)
                .setParentView(parentView)
                .setAdPage(page)
                .setPosition(position)
                .build(), callback);

    }

    /**
     * 请求接口方式拉取广告
     */
    private static void requestAd(final Activity activity, final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callBack) {
        AdLogger.log("adSdk **** 开始请求静态图广告策略");
        // All further work happens inside the plan callback, so the caller's callback is invoked
        // from there and not before getAdPlan hands back an entity.
        AdCacheManager.getInstance().getAdPlan(config.getRequestPosid(), new AdPlanCallback<AdEntity>() {
            @Override
            public void back(AdEntity entity) {
                // A missing plan ends the request at once with "load Ad Fail", and no cache or
                // waterfall step is tried.
                if (entity == null) {
                    AdLogger.log("adSdk **** 广告策略获取失败 entity = null");
                    callBack.onAdFail("load Ad Fail");
                    return;
                }
                List<AdEntity.AdLev> adLevConfigs = entity.adLevConfigs;
                // When level configs exist and getShowId returns a non-zero id, the id list is
                // replaced by that single id. For example, adIdList [11, 12, 13] with show id 12
                // becomes [12], so later steps see only 12.
                if (adLevConfigs != null && adLevConfigs.size() > 0) {
                    int showId = entity.getShowId();
                    if (showId != 0) {
                        entity.adIdList.clear();
                        entity.adIdList.add(showId);
                    }
                }
                if (entity.adIdList == null || entity.adIdList.isEmpty()) {
                    AdLogger.log("adSdk **** 广告策略获取失败 adIdList = null");
                    callBack.onAdFail("ad list empty");
                    return;
                } else {
                    //放入所有id
                    AdEntityHelper.getInstance().saveEntity(String.valueOf(entity.posId), entity);
                    // getShowAdInfo picks the entry to request. Both config builders read
                    // info.ext, so a null info or a null ext stops the request here with "ad info
                    // empty".
                    final AdEntity.AdInfo info = AdEntityHelper.getInstance().getShowAdInfo(entity, String.valueOf(config.getRequestPosid()));
                    if (info == null || info.ext == null) {
                        AdLogger.log("adSdk **** 广告策略获取失败 ad info empty");
                        callBack.onAdFail("ad info empty");
                        return;
                    }
                    AdLogger.log("adSdk **** 使用接口策略 请求sdk adId：" + info.id);
                    // Cache first: the cache manager is asked for an ad with the image config.
                    // loaded forwards the ad to the caller; noCache starts the waterfall below.
                    ImageAdCacheManager.getInstance().getAd(activity, imageBuildConfig(info, config), new LoadCallback<CAdData>() {
                        @Override
                        public void loaded(CAdData data) {
                            if (callBack != null) {
                                callBack.onAdLoad(data);
                            }
                        }

                        // Empty body: if the cache manager reports this outcome, the caller's
                        // callback is never invoked from this path. The same holds for loadMore
                        // below.
                        @Override
                        public void noConfig() {

                        }

                        @Override
                        public void loadMore(int showPosition) {

                        }

                        @Override
                        public void noCache() {
                            AdLogger.log("adSdk **** 首次请求失败");
                            Map<String, List<Integer>> defaultAdMaps;
                            // The gold flag decides which fallback map is used. Entries are keyed
                            // by the string form of info.currentId; for example, currentId 5 looks
                            // up key "5".
                            if (config.isGoldPosition()) {
                                defaultAdMaps = entity.defaultAdGold;
                            } else {
                                defaultAdMaps = entity.defaultAd;
                            }

                            // A fresh list, so the loaders are not handed the list object stored
                            // inside the entity's map. It stays empty when the map has no entry
                            // for the current id.
                            List<Integer> list = new ArrayList<>();

                            //根据当前id取其他显示id
                            if (defaultAdMaps.get(String.valueOf(info.currentId)) != null) {
                                // A second, separate copy is stored under "imageAdDefaults" for
                                // loadAd's success handler to read. When the key is missing
                                // nothing is stored, so any value from an earlier request stays in
                                // ObjectCache.
                                list.addAll(defaultAdMaps.get(String.valueOf(info.currentId)));
                                List<Integer> imageAdDefaults = new ArrayList<>();
                                imageAdDefaults.addAll(defaultAdMaps.get(String.valueOf(info.currentId)));
                                ObjectCache.getInstance().put("imageAdDefaults", imageAdDefaults);
                            }
                            // Waterfall callback: a success goes straight to the caller, and a
                            // failure hands over to ImageAdLoadTask. The task gets the same list
                            // instance the loader was given, so any change the loader makes to it
                            // is also seen by the task.
                            AdLoadCallback imageAdCallback = new AdLoadCallback<CAdData>() {
                                @Override
                                public void onAdLoad(CAdData entity) {
                                    callBack.onAdLoad(entity);
                                }

                                @Override
                                public void onAdFail(String msg) {
                                    ImageAdLoadTask imageAdLoadTask = new ImageAdLoadTask(activity, config, entity, callBack, list);
                                    imageAdLoadTask.start();
                                }
                            };
                            ImageAdLoader imageAdLoader = new ImageAdLoader(activity, imageAdCallback, entity, list, config, true);
                            imageAdLoader.start();
                        }
                    });

                }

            }
        });

    }


    /**
     * 请求播放广告
     */
    private static void requestVideo(final Activity activity, final BaseAdRequestConfig config, final AdLoadCallback<CAdVideoData> callBack) {
        // Follows the same plan steps as requestAd: null check, show-id narrowing, empty-list
        // check, saving the entity and picking the info. It then hands over to loadVideoUseCache
        // instead of an image cache manager.
        AdLogger.log("adSdk **** 开始请求激励视频广告策略");
        System.currentTimeMillis();
        AdCacheManager.getInstance().getAdPlan(config.getRequestPosid(), new AdPlanCallback<AdEntity>() {
            @Override
            public void back(AdEntity entity) {
                if (entity == null) {
                    AdLogger.log("adSdk **** 广告策略获取失败");
                    callBack.onAdFail("load Ad Fail");
                    return;
                }
                List<AdEntity.AdLev> adLevConfigs = entity.adLevConfigs;
                if (adLevConfigs != null && adLevConfigs.size() > 0) {
                    int showId = entity.getShowId();
                    if (showId != 0) {
                        entity.adIdList.clear();
                        entity.adIdList.add(showId);
                    }
                }
                if (entity.adIdList == null || entity.adIdList.isEmpty()) {
                    AdLogger.log("adSdk **** 广告策略获取失败 adIdList = null");
                    callBack.onAdFail("ad list empty");
                    return;
                } else {
                    //放入所有id
                    AdEntityHelper.getInstance().saveEntity(String.valueOf(entity.posId), entity);

                    final AdEntity.AdInfo info = AdEntityHelper.getInstance().getShowAdInfo(entity, String.valueOf(config.getRequestPosid()));
                    if (info == null || info.ext == null) {
                        AdLogger.log("adSdk **** 广告策略获取失败 ad info empty");
                        callBack.onAdFail("ad info empty");
                        return;
                    }
                    if (config.isGoldPosition()) {
                        Map<String, List<Integer>> defaultAdGold = entity.defaultAdGold;
                    } else {
                        Map<String, List<Integer>> defaultAd = entity.defaultAd;
                    }
                    AdLogger.log("adSdk **** 请求缓存 adId：" + info.id);
                    // buildConfig is used rather than imageBuildConfig, so auto-play and parent
                    // view reach the video request but width and height do not. This config is the
                    // base for every later fallback in the video chain.
                    BaseAdRequestConfig conf = buildConfig(info, config);
                    loadVideoUseCache(activity, info, entity, conf, callBack);
                }
            }
        });
    }


    /**
     * 请求开屏广告 策略
     */
    private static void requestSplashAd(final Activity activity, final BaseAdRequestConfig config, final AdLoadCallback<CAdSplashData> callBack) {
        AdLogger.log("adSdk **** 开始请求开屏广告策略");
        // Splash plans come from SplashAdCacheManager, not AdCacheManager, and a missing plan
        // fails with its own message.
        SplashAdCacheManager.getInstance().getAdPlan(config.getRequestPosid(), new AdPlanCallback<AdEntity>() {
            @Override
            public void back(AdEntity entity) {
                if (entity == null) {
                    callBack.onAdFail("开屏广告策略接口请求失败");
                    return;
                }
                List<AdEntity.AdLev> adLevConfigs = entity.adLevConfigs;
                if (adLevConfigs != null && adLevConfigs.size() > 0) {
                    int showId = entity.getShowId();
                    if (showId != 0) {
                        entity.adIdList.clear();
                        entity.adIdList.add(showId);
                    }
                }
                if (entity == null) {
                    AdLogger.log("adSdk **** 开屏广告策略获取失败 entity = null");
                    callBack.onAdFail("load Ad Fail");
                    return;
                } else if (entity.adIdList == null || entity.adIdList.isEmpty()) {
                    AdLogger.log("adSdk **** 开屏广告策略获取失败 adIdList = null");
                    callBack.onAdFail("ad list empty");
                    return;
                }

                // The entity is saved under its own posId, which can differ from the requested
                // position id that is used to pick the info just below.
                AdEntityHelper.getInstance().saveEntity(String.valueOf(entity.posId), entity);

                final AdEntity.AdInfo info = AdEntityHelper.getInstance().getShowAdInfo(entity, String.valueOf(config.getRequestPosid()));
                if (info == null || info.ext == null) {
                    AdLogger.log("adSdk **** 开屏广告策略获取失败 ad info empty");
                    callBack.onAdFail("ad info empty");
                    return;
                }
                // Despite its name, this variable holds defaultAd for non-gold requests.
                Map<String, List<Integer>> defaultAdGold;
                if (config.isGoldPosition()) {
                    defaultAdGold = entity.defaultAdGold;
                } else {
                    defaultAdGold = entity.defaultAd;
                }
                // When the key exists, goldIds is the list object stored in the entity's map, not
                // a copy; otherwise it is a new empty list.
                final List<Integer> goldIds = defaultAdGold.containsKey(String.valueOf(info.currentId)) ? defaultAdGold.get(String.valueOf(info.currentId)) : new ArrayList<>();

                AdLogger.log("adSdk **** 请求sdk adId：" + info.id);
                // The cache manager gets the activity before the loader starts.
                SplashAdCacheManager.getInstance().setActivity(activity);
                //瀑布流回调
                final AdLoadCallback<CAdSplashData> wfcallback = new AdLoadCallback<CAdSplashData>() {
                    @Override
                    public void onAdLoad(CAdSplashData splashAd) {
                        AdLogger.log("adSdk **** 广告加载成功：" + splashAd.getAdType());
                        callBack.onAdLoad(splashAd);
                    }

                    @Override
                    public void onAdFail(String msg) {
                        SplashAdLoadTask splashAdLoadTask = new SplashAdLoadTask(activity, config, entity, callBack, goldIds);
                        splashAdLoadTask.start();
                    }
                };
                // Puts the current id first so the loader tries it before the defaults. For
                // example, map entry "5" = [7, 8] with currentId 5 gives [5, 7, 8]. Because
                // goldIds can be the map's own list, that entry then holds [5, 7, 8] as well.
                goldIds.add(0, info.currentId);
                AdLogger.log("adSdk **** 开屏广告 ids " + JsonUtils.getInstance().toJson(goldIds));
                SplashAdLoader loader = new SplashAdLoader(activity, wfcallback, entity, goldIds, config, true);
                loader.load();
            }
        });
    }


    /***
     * 拉取激励视频广告
     * @param activity
     * @param posId 广告位
     * @param goldPosition 是否金币位
     * @param placeName  广告页
     * @param hitPosition 位置
     * @param callBack   广告回调
     */
    @Deprecated
    public void loadVideo(Activity activity, int posId, boolean goldPosition, String placeName, int hitPosition, AdLoadCallback<CAdVideoData> callBack) {
        // Instance-level wrapper kept for old callers; it builds a config from the arguments and
        // delegates to the static config-based loadVideo.
        loadVideo(activity, new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(goldPosition)
                .setAdPage(placeName)
                .setPosition(hitPosition)
                .build(), callBack);

    }

    /**
     * 拉取激励视频广告
     */
    public static void loadVideo(Activity activity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdVideoData> adCallBack) {
        // Wraps the caller's callback. After either outcome is forwarded, AdCacheManager is asked
        // to check whether its cache needs loading, but only when the config's isCheckCahce flag
        // is set. The caller always hears first and the refill check runs after.
        AdLogger.log("adSdk **** 开始拉取视频广告 adId:" + baseAdRequestConfig.getRequestPosid());
        // Writes the start timestamp at error level under the tag "loadTime", apart from AdLogger.
        Log.e("loadTime", "event load start:" + System.currentTimeMillis());
        System.currentTimeMillis();
        requestVideo(activity, baseAdRequestConfig, new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdFail(String msg) {
                adCallBack.onAdFail(msg);
                if (baseAdRequestConfig.isCheckCahce()) {
                    AdCacheManager.getInstance().checkCacheNeedLoad();
                }
            }

            @Override
            public void onAdLoad(CAdVideoData data) {
                adCallBack.onAdLoad(data);
                if (baseAdRequestConfig.isCheckCahce()) {
                    AdCacheManager.getInstance().checkCacheNeedLoad();
                }
            }
        });
    }

    /**
     * 拉取静态图广告
     */
    public static void loadAd(Activity activity, BaseAdRequestConfig config, final AdLoadCallback<CAdData> call) {
        // Unlike loadVideo, the image cache check runs on every outcome and does not depend on
        // isCheckCahce.
        AdLogger.log("adSdk **** 开始拉取静态度广告 adId:" + config.getRequestPosid());
        System.currentTimeMillis();
        requestAd(activity, config, new AdLoadCallback<CAdData>() {
            @Override
            public void onAdFail(String msg) {
                // On failure the cache check runs before the caller is told; on success, below, it
                // runs after the caller's callback.
                ImageAdCacheManager.getInstance().checkCacheNeedLoad();
                call.onAdFail(msg);
            }

            @Override
            public void onAdLoad(CAdData data) {
                if (!data.isCache() && ObjectCache.getInstance().get("imageAdDefaults") != null) {
                    List list = (List) ObjectCache.getInstance().get("imageAdDefaults");
                    if (list.contains(data.getConfig().getAdid())) {
                        list.indexOf(data.getConfig().getAdid());
                    }
                }
                data.getConfig();
                AdLogger.log("adSdk **** load suc adType :" + data.getAdType());
                call.onAdLoad(data);
                ImageAdCacheManager.getInstance().checkCacheNeedLoad();
            }
        });
    }

    /**
     * 拉取开屏广告
     */
    public static void loadSplash(Activity activity, BaseAdRequestConfig config, final AdLoadCallback<CAdSplashData> baseCallBack) {
        // Only a success triggers the splash cache check; a failure is forwarded with nothing else
        // done.
        AdLogger.log("adSdk **** 开始拉取开屏广告 adId:" + config.getRequestPosid());
        requestSplashAd(activity, config, new AdLoadCallback<CAdSplashData>() {
            @Override
            public void onAdFail(String msg) {
                baseCallBack.onAdFail(msg);
            }

            @Override
            public void onAdLoad(CAdSplashData data) {
                Map<String, Object> map = new HashMap<>();
                // Reports an analytics event "isSplashCache" whose "isCache" value is "use" for an
                // ad served from cache and "not" otherwise, before the caller's callback runs.
                if (data.isCache()) {
                    map.put("isCache", "use");
                } else {
                    map.put("isCache", "not");
                }
                MobclickAgent.onEventObject(AdSdkManager.getInstance().getContext(), "isSplashCache", map);
                baseCallBack.onAdLoad(data);
                AdLogger.log("adSdk **** 开屏广告请求成功 AdType:" + data.getAdType() + ",ecpm:" + data.getEcpm());
                SplashAdCacheManager.getInstance().checkCacheNeedLoad();
            }
        });
    }

    /**
     * 尝试加载默认广告
     */
    private static void tryLoadDefault(Activity activity, final List<Integer> ids, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdData> adCallBack) {
        // Walks the default image ids one at a time, removing each from the front of the list it
        // was given, so the caller's list is consumed. The caller must pass a list it owns, which
        // loadAdData does.
        AdLogger.log("adSdk **** 开始加载打底广告");
        if (!ids.isEmpty()) {
            // Skips zero ids. For example, [0, 0, 21, 22] yields id 21 and leaves [22]. If every
            // id is zero, such as [0, 0], the loop ends with id 0 and an empty list, and id 0 is
            // still looked up.
            int id = ids.remove(0);
            while (id == 0 && !ids.isEmpty()) {
                id = ids.remove(0);
            }
            AdLogger.log("adSdk **** 打底广告 id:" + id);
            final AdEntity.AdInfo info = AdEntityHelper.getInstance().getAdInfo(entity, id);
            // An id with no matching info ends the whole chain with "load fail", even if more ids
            // remain in the list.
            if (info == null) {
                AdLogger.log("adSdk **** 打底广告策略为空 inf == null");
                adCallBack.onAdFail("load fail");
                return;
            }
            // Marked as a default ad on the config derived from the original request, so page,
            // position and size carry over to each fallback attempt.
            BaseAdRequestConfig config = imageBuildConfig(info, baseAdRequestConfig);
            config.setDefaultAd(true);
            AdLogger.log("adSdk **** 请求sdk广告 adId：" + info.id);
            // On failure the method calls itself with the same, now shorter list. This ends
            // because each call removes at least one id, and the last attempt's failure message is
            // the one the caller receives.
            AdSdkManager.getInstance().loadAd(activity, config, new AdLoadCallback<CAdData>() {
                @Override
                public void onAdLoad(CAdData entity) {
                    AdLogger.log("adSdk **** 广告加载成功 ：" + entity.getAdType());
                    adCallBack.onAdLoad(entity);
                }

                @Override
                public void onAdFail(String msg) {
                    AdLogger.log("adSdk **** 打底广告 加载失败" + msg);
                    if (ids.isEmpty()) {
                        adCallBack.onAdFail(msg);
                    } else {
                        tryLoadDefault(activity, ids, entity, baseAdRequestConfig, adCallBack);
                    }

                }
            });
        } else {
            AdLogger.log("adSdk **** 打底广告加载失败 ids isEmpty");
            // Only this branch checks adCallBack for null; the other branches call it directly.
            if (adCallBack != null) {
                adCallBack.onAdFail("打底广告加载失败 ids isEmpty");
            }
        }
    }



    /**
     * 尝试加载默认广告 策略走缓存
     */
    private static void tryLoadDefaultUseCache(final Activity activity, final List<Integer> ids, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdData> adCallBack, final AdEntity.AdInfo adInfo2) {
        // Same walk as tryLoadDefault but through loadCachedAd. When the list runs out, either up
        // front or after the last cached attempt fails, it falls through to loadAdData with
        // adInfo2. That tries a direct load and then a fresh copy of the default ids, so those ids
        // can be tried twice, first from cache and then directly.
        AdLogger.log("adSdk **** 开始加载缓存打底广告");
        if (!ids.isEmpty()) {
            int id = ids.remove(0);
            while (id == 0 && !ids.isEmpty()) {
                id = ids.remove(0);
            }
            AdLogger.log("adSdk **** 缓存打底广告 id:" + id);
            final AdEntity.AdInfo info = AdEntityHelper.getInstance().getAdInfo(entity, id);
            if (info == null) {
                AdLogger.log("adSdk **** 缓存打底广告策略为空 inf == null");
                adCallBack.onAdFail("load fail");
                return;
            }
            BaseAdRequestConfig config = imageBuildConfig(info, baseAdRequestConfig);
            config.setDefaultAd(true);
            AdLogger.log("adSdk **** 请求缓存广告 adId：" + info.id);
            // Each attempt asks only for a cached ad; a failure moves on to the next id instead of
            // requesting it directly.
            AdSdkManager.getInstance().loadCachedAd(activity, config, new AdLoadCallback<CAdData>() {
                @Override
                public void onAdLoad(CAdData adData) {
                    AdLogger.log("adSdk **** 缓存打底广告加载成功 ：" + adData.getAdType());
                    adCallBack.onAdLoad(adData);
                }

                @Override
                public void onAdFail(String msg) {
                    AdLogger.log("adSdk **** 缓存打底广告加载失败" + msg);
                    if (ids.isEmpty()) {
                        // Exhausting the ids is not a final failure here; the direct-load path in
                        // loadAdData decides the outcome.
                        loadAdData(activity, entity, baseAdRequestConfig, adCallBack, adInfo2);
                    } else {
                        tryLoadDefaultUseCache(activity, ids, entity, baseAdRequestConfig, adCallBack, adInfo2);
                    }

                }
            });
        } else {
            AdLogger.log("adSdk **** 缓存打底广告加载失败 ids isEmpty");
            loadAdData(activity, entity, baseAdRequestConfig, adCallBack, adInfo2);
        }
    }



    /**
     * 尝试加载默认视频广告
     */
    private static void tryLoadDefaultVideo(Activity activity, final List<Integer> ids, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdVideoData> adCallBack) {
        // Video version of tryLoadDefault; it consumes the list it is given in the same way, zero
        // ids included.
        AdLogger.log("adSdk **** 开始加载打底广告");
        if (!ids.isEmpty()) {
            int id = ids.remove(0);
            while (id == 0 && !ids.isEmpty()) {
                id = ids.remove(0);
            }
            AdLogger.log("adSdk **** 打底广告 id:" + id);
            final AdEntity.AdInfo info = AdEntityHelper.getInstance().getAdInfo(entity, id);
            if (info == null) {
                AdLogger.log("adSdk **** 打底广告策略为空 inf == null");
                adCallBack.onAdFail("load fail");
                return;
            }

            BaseAdRequestConfig config = buildConfig(info, baseAdRequestConfig);
            config.setDefaultAd(true);
            AdLogger.log("adSdk **** 请求sdk广告 adId：" + info.id);
            // Ad types greater than 9999 are not requested here. The id is dropped and the next
            // one is tried, or the chain fails with "全部失败" when none remain. For example, type
            // 10001 is skipped without any request.
            if (config.getAdType() > 9999) {
                if (ids.isEmpty()) {
                    adCallBack.onAdFail("全部失败");
                } else {
                    tryLoadDefaultVideo(activity, ids, entity, baseAdRequestConfig, adCallBack);
                }
                return;
            }
            // Each attempt uses buildConfig, so auto-play and parent view carry over but width and
            // height do not.
            AdSdkManager.getInstance().loadVideoAd(activity, config, new AdLoadCallback<CAdVideoData>() {

                @Override
                public void onAdLoad(CAdVideoData entity) {
                    AdLogger.log("adSdk **** 广告加载成功 ：" + entity.getAdType());
                    adCallBack.onAdLoad(entity);
                }

                @Override
                public void onAdFail(String msg) {
                    AdLogger.log("adSdk **** 打底广告 加载失败" + msg);
                    if (ids.isEmpty()) {
                        adCallBack.onAdFail(msg);
                    } else {
                        tryLoadDefaultVideo(activity, ids, entity, baseAdRequestConfig, adCallBack);
                    }

                }


            });
        } else {
            AdLogger.log("adSdk **** 打底广告加载失败 ids isEmpty");
            if (adCallBack != null) {
                adCallBack.onAdFail("ids isEmpty");
            }
        }
    }


    /**
     * 尝试加载默认视频广告 走缓存
     */
    private static void tryLoadDefaultVideoUseCache(final Activity activity, final List<Integer> ids, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdVideoData> adCallBack, final AdEntity.AdInfo info2) {
        // Cached version of tryLoadDefaultVideo. It walks the default ids through
        // loadCachedVideoAd and, once they run out, falls through to loadAdVideoData with info2,
        // so the same ids can be tried again as direct loads.
        AdLogger.log("adSdk **** 开始加载缓存打底广告");
        if (!ids.isEmpty()) {
            int id = ids.remove(0);
            while (id == 0 && !ids.isEmpty()) {
                id = ids.remove(0);
            }
            AdLogger.log("adSdk **** 缓存打底广告 id:" + id);

            final AdEntity.AdInfo info = AdEntityHelper.getInstance().getAdInfo(entity, id);

            if (info == null) {
                AdLogger.log("adSdk **** 缓存打底广告策略为空 inf == null");
                adCallBack.onAdFail("load fail");
                return;
            }

            BaseAdRequestConfig config = buildConfig(info, baseAdRequestConfig);
            config.setDefaultAd(true);
            AdLogger.log("adSdk **** 请求缓存广告 adId：" + info.id);
            AdSdkManager.getInstance().loadCachedVideoAd(activity, config, new AdLoadCallback<CAdVideoData>() {
                @Override
                public void onAdLoad(CAdVideoData entity) {
                    // The first time a cached video is served, the shared firstAdUseCacheFlag is
                    // set in ObjectCache; later hits leave it as it is. The flag is only ever set
                    // to true in this class.
                    if (entity.isCache()) {
                        AdLogger.log("adSdk **** 缓存广告加载成功 ：" + entity.getAdType());

                        //首次使用缓存时记录标记
                        if (!ObjectCache.getInstance().getBoolean(firstAdUseCacheFlag)) {

                            ObjectCache.getInstance().put(firstAdUseCacheFlag, true);
                        }

                    } else {
                        AdLogger.log("adSdk **** 广告加载成功 ：" + entity.getAdType());
                    }
                    adCallBack.onAdLoad(entity);
                }

                @Override
                public void onAdFail(String msg) {
                    AdLogger.log("adSdk **** 缓存打底广告 加载失败" + msg);
                    if (ids.isEmpty()) {
                        // Running out of ids leads to a direct load of info2, which has its own
                        // fallback over a fresh copy of the defaults.
                        loadAdVideoData(activity, entity, baseAdRequestConfig, adCallBack, info2);
                    } else {
                        tryLoadDefaultVideoUseCache(activity, ids, entity, baseAdRequestConfig, adCallBack, info2);
                    }

                }


            });
        } else {
            AdLogger.log("adSdk **** 打底缓存广告加载失败 ids isEmpty");
            loadAdVideoData(activity, entity, baseAdRequestConfig, adCallBack, info2);
        }
    }

    /**
     * 尝试加载默认开屏广告
     */
    private static void tryLoadDefaultSplash(final Activity activity, final List<Integer> ids, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdSplashData> adCallBack) {
        // Splash version of the default walk. It consumes the list like the others and does not
        // log the requested ad id before loading.
        AdLogger.log("adSdk **** 开始加载打底广告");
        if (!ids.isEmpty()) {
            int id = ids.remove(0);
            while (id == 0 && !ids.isEmpty()) {
                id = ids.remove(0);
            }
            AdLogger.log("adSdk **** 打底广告 id:" + id);
            final AdEntity.AdInfo info = AdEntityHelper.getInstance().getAdInfo(entity, id);
            if (info == null) {
                AdLogger.log("adSdk **** 打底广告策略为空 inf == null");
                adCallBack.onAdFail("load fail");
                return;
            }

            final BaseAdRequestConfig config = buildConfig(info, baseAdRequestConfig);
            config.setDefaultAd(true);
            // A loaded splash is either rendered here or handed to the caller, depending on the
            // auto-play flag of its config.
            AdSdkManager.getInstance().loadSplashAd(activity, config, new AdLoadCallback<CAdSplashData>() {

                @Override
                public void onAdLoad(CAdSplashData splashAdData) {
                    AdLogger.log("adSdk **** 广告加载成功 ：" + splashAdData.getAdType());
                    // With auto-play on, the parent view is cleared and the splash is rendered
                    // into it directly, using the SplashListener stored under "splashCall" in
                    // ObjectCache. The stored object must be a SplashListener or null, or the cast
                    // throws. The caller's adCallBack is not invoked in this branch.
                    if (splashAdData.getConfig().isAutoPlay()) {
                        splashAdData.getConfig().getParentView().removeAllViews();
                        splashAdData.setSplashAdListener((SplashListener) ObjectCache.getInstance().get("splashCall"));
                        splashAdData.renderSplash(activity, splashAdData.getConfig().getParentView());
                    } else {
                        if (adCallBack != null) {
                            adCallBack.onAdLoad(splashAdData);
                        }
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    AdLogger.log("adSdk **** 打底广告 加载失败" + msg);
                    if (ids.isEmpty()) {
                        adCallBack.onAdFail(msg);
                    } else {
                        tryLoadDefaultSplash(activity, ids, entity, baseAdRequestConfig, adCallBack);
                    }

                }

                // Takes its own config parameter, which hides the outer baseAdRequestConfig. If
                // called, it turns auto-play on and sets the given view as parent on that config,
                // then moves to the next id with it. Later attempts therefore render themselves
                // into that view instead of returning the ad to the caller.
                public void onAdRenderFail(ViewGroup viewGroup, BaseAdRequestConfig baseAdRequestConfig) {
                    baseAdRequestConfig.setAutoPlay(true);
                    baseAdRequestConfig.setParentView(viewGroup);
                    if (ids.isEmpty()) {
                        adCallBack.onAdFail("onAdRenderFail");
                    } else {
                        tryLoadDefaultSplash(activity, ids, entity, baseAdRequestConfig, adCallBack);
                    }

                }


            });
        } else {
            AdLogger.log("adSdk **** 打底广告加载失败 ids isEmpty");
            if (adCallBack != null) {
                adCallBack.onAdFail("ids isEmpty");
            }
        }
    }


    /**
     * 加载视频广告
     */
    private static void loadAdVideoData(final Activity activity, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdVideoData> adCallBack, final AdEntity.AdInfo info2) {
        // Direct video load for info2. Its failure handler copies the default ids for
        // info2.currentId, taking the gold or non-gold map, and starts tryLoadDefaultVideo with
        // that copy.
        final AdLoadCallback<CAdVideoData> adCallback = new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData entity) {
                AdLogger.log("adSdk **** 广告加载成功：" + entity.getAdType());
                adCallBack.onAdLoad(entity);
            }

            @Override
            public void onAdFail(String msg) {
                AdLogger.log("adSdk **** 广告加载失败：" + msg);
                //加载打底广告
                Map<String, List<Integer>> defaultAdMaps = null;
                if (baseAdRequestConfig.isGoldPosition()) {
                    defaultAdMaps = entity.defaultAdGold;
                } else {
                    defaultAdMaps = entity.defaultAd;
                }
                // A copy, left empty when the key is missing, so tryLoadDefaultVideo can consume
                // ids without changing entity's stored defaults.
                List<Integer> ultimateDefaultList = new ArrayList<>();
                if (defaultAdMaps.get(String.valueOf(info2.currentId)) != null) {
                    ultimateDefaultList.addAll(defaultAdMaps.get(String.valueOf(info2.currentId)));
                }
                SdkAdLoader.tryLoadDefaultVideo(activity, ultimateDefaultList, entity, baseAdRequestConfig, adCallBack);
            }
        };
        // An info type above 9999 skips the direct request and goes straight to the default-id
        // fallback through the same failure handler, with "跳过分层广告" as the message.
        if (info2.type > 9999) {
            adCallback.onAdFail("跳过分层广告");
            return;
        }
        AdLogger.log("adSdk **** 请求sdk adId：" + info2.type);
        // This uses imageBuildConfig, not buildConfig, so width and height are passed and
        // auto-play is left at the builder's default.
        BaseAdRequestConfig config = imageBuildConfig(info2, baseAdRequestConfig);
        AdSdkManager.getInstance().loadVideoAd(activity, config, adCallback);
    }

    /**
     * 加载静态图广告
     */
    private static void loadAdData(final Activity activity, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdData> adCallBack, final AdEntity.AdInfo info2) {
        // Direct image load for info2. On failure it falls back to tryLoadDefault over a copy of
        // the default ids; unlike the video version there is no ad-type check.
        final AdLoadCallback<CAdData> adCallback = new AdLoadCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData entity) {
                AdLogger.log("adSdk **** 广告加载成功：" + entity.getAdType());
                adCallBack.onAdLoad(entity);
            }

            @Override
            public void onAdFail(String msg) {
                AdLogger.log("adSdk **** 广告加载失败：" + msg);
                //加载打底广告
                Map<String, List<Integer>> defaultAdMaps = null;
                if (baseAdRequestConfig.isGoldPosition()) {
                    defaultAdMaps = entity.defaultAdGold;
                } else {
                    defaultAdMaps = entity.defaultAd;
                }
                // A copy, left empty when the key is missing, so tryLoadDefault can consume ids
                // without changing entity's stored defaults.
                List<Integer> ultimateDefaultList = new ArrayList<>();
                if (defaultAdMaps.get(String.valueOf(info2.currentId)) != null) {
                    ultimateDefaultList.addAll(defaultAdMaps.get(String.valueOf(info2.currentId)));
                }
                SdkAdLoader.tryLoadDefault(activity, ultimateDefaultList, entity, baseAdRequestConfig, adCallBack);
            }
        };

        AdLogger.log("adSdk **** 请求sdk adId：" + info2.id);
        BaseAdRequestConfig config = imageBuildConfig(info2, baseAdRequestConfig);
        AdSdkManager.getInstance().loadAd(activity, config, adCallback);
    }

    /**
     * 使用缓存策略拉取广告（静态图）
     */
    private static void loadAdDataUseCache(final Activity activity, final AdEntity.AdInfo info2, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdData> adCallBack) {
        // Same shape as the cache step in requestAd, but for an info already chosen by the caller.
        // A cache hit goes to the caller, and a cache miss starts the ImageAdLoader waterfall and
        // then ImageAdLoadTask.
        AdLogger.log("adSdk **** ab : 1");
        LoadCallback loadCallback = new LoadCallback<CAdData>() {
            @Override
            public void noConfig() {

            }

            @Override
            public void noCache() {
                //加载打底广告
                Map<String, List<Integer>> defaultAdMaps;
                if (baseAdRequestConfig.isGoldPosition()) {
                    defaultAdMaps = entity.defaultAdGold;
                } else {
                    defaultAdMaps = entity.defaultAd;
                }
                // Copies the default ids for info2.currentId into a list of its own, and stores a
                // second copy under "imageAdDefaults" only when an entry exists, just as requestAd
                // does.
                final List<Integer> list = new ArrayList<>();

                //根据当前id取其他显示id
                if (defaultAdMaps.get(String.valueOf(info2.currentId)) != null) {
                    list.addAll(defaultAdMaps.get(String.valueOf(info2.currentId)));
                    List<Integer> imageAdDefaults = new ArrayList<>();
                    imageAdDefaults.addAll(defaultAdMaps.get(String.valueOf(info2.currentId)));
                    ObjectCache.getInstance().put("imageAdDefaults", imageAdDefaults);
                }
                // Like requestAd's waterfall callback, it passes the same list instance to the
                // loader and, on failure, to the task.
                AdLoadCallback imageAdCallback = new AdLoadCallback<CAdData>() {
                    @Override
                    public void onAdLoad(CAdData entity) {
                        adCallBack.onAdLoad(entity);
                    }

                    @Override
                    public void onAdFail(String msg) {
                        ImageAdLoadTask imageAdLoadTask = new ImageAdLoadTask(activity, baseAdRequestConfig, entity, adCallBack, list);
                        imageAdLoadTask.start();
                    }
                };
                ImageAdLoader imageAdLoader = new ImageAdLoader(activity, imageAdCallback, entity, list, baseAdRequestConfig, true);
                imageAdLoader.start();
            }

            @Override
            public void loaded(CAdData data) {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(data);
                }
            }

            @Override
            public void loadMore(int showPosition) {

            }

        };
        AdLogger.log("adSdk **** 使用缓存策略 请求sdk adId：" + info2.id);
        AdLogger.log("adSdk **** 使用缓存策略 打底list：" + JsonUtils.getInstance().toJson(entity.defaultAd.get(String.valueOf(info2.currentId))));
        // Runs after both log lines. The request goes out with imageBuildConfig, so the cache
        // lookup sees the caller's width and height.
        ImageAdCacheManager.getInstance().getAd(activity, imageBuildConfig(info2, baseAdRequestConfig), loadCallback);
    }


    /**
     * 使用缓存策略拉取视频广告
     */
    private static void loadVideoUseCache(final Activity activity, final AdEntity.AdInfo info2, final AdEntity entity, final BaseAdRequestConfig baseAdRequestConfig, final AdLoadCallback<CAdVideoData> adCallBack) {
        // Start of the video chain after the plan is resolved. It tries a cached video for the
        // given config, then each default id from cache, then a direct load of info2, and finally
        // each default id through a direct request.
        AdLoadCallback<CAdVideoData> adCallback = new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData entity) {
                // Every success reports an analytics event "isVideoCache" with "use" or "not", and
                // sets firstAdUseCacheFlag on the first cached hit, before the ad reaches the
                // caller.
                Map<String, Object> map = new HashMap<>();
                if (!entity.isCache()) {
                    map.put("isCache", "not");
                    AdLogger.log("adSdk **** 广告加载成功：" + entity.getAdType());
                } else {
                    AdLogger.log("adSdk **** 缓存广告加载成功：" + entity.getAdType());
                    //首次使用缓存时记录标记
                    if (!ObjectCache.getInstance().getBoolean(firstAdUseCacheFlag)) {

                        ObjectCache.getInstance().put(firstAdUseCacheFlag, true);

                    }
                    map.put("isCache", "use");
                }

                MobclickAgent.onEventObject(AdSdkManager.getInstance().getContext(), "isVideoCache", map);
                adCallBack.onAdLoad(entity);
            }

            @Override
            public void onAdFail(String msg) {
                // On a cache miss the defaults are chosen by the gold flag and copied, so
                // tryLoadDefaultVideoUseCache can consume them without touching the entity's map.
                AdLogger.log("adSdk **** 缓存广告加载失败：" + msg);
                //加载打底广告
                Map<String, List<Integer>> defaultAdMaps = null;
                if (baseAdRequestConfig.isGoldPosition()) {
                    defaultAdMaps = entity.defaultAdGold;
                } else {
                    defaultAdMaps = entity.defaultAd;
                }
                List<Integer> ultimateDefaultList = new ArrayList<>();
                if (defaultAdMaps.get(String.valueOf(info2.currentId)) != null) {
                    ultimateDefaultList.addAll(defaultAdMaps.get(String.valueOf(info2.currentId)));
                }
                SdkAdLoader.tryLoadDefaultVideoUseCache(activity, ultimateDefaultList, entity, baseAdRequestConfig, adCallBack, info2);

            }
        };
        AdLogger.log("adSdk **** 请求缓存 adId：" + info2.id);
        // baseAdRequestConfig here is the config requestVideo built with buildConfig from the
        // chosen info, so the cache lookup targets that info's ad id and type.
        AdSdkManager.getInstance().loadCachedVideoAd(activity, baseAdRequestConfig, adCallback);

    }

}
