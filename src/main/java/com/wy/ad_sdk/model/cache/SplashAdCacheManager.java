/*
 * Keeps a store of preloaded splash ads, one per ad type, and serves them to splash requests.
 * setCacheConfig supplies a JSON object whose keys are numeric ad type strings and whose values
 * parse into per-type cache settings. initCache groups those types and waits the configured delay;
 * loadCache then runs two SplashCacheLoader instances per group, and all of them feed one shared
 * listener that fills the store. getSplashAd hands out an entry only while it is younger than its
 * type's timeout and removes it on use, and checkCacheNeedLoad queues missing or expired types
 * again. getAdPlan separately serves a per-position plan from memory or preferences and refreshes
 * it from the server at most hourly.
 */
package com.wy.ad_sdk.model.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.LoadCallback;
import com.wy.ad_sdk.callback.LoadListener;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.hit.HitProperty;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.splash.CAdSplashData;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.AdPlanCallback;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 缓存管理器
 */

public class SplashAdCacheManager {

    /**
     * Created lazily by getInstance with no locking; init runs right after construction, before
     * any other member can touch the maps.
     */
    private static SplashAdCacheManager instance;

    /**
     * 广告缓存实体
     */
    private Map<Integer, CAdSplashData> videoCacheMap;

    /**
     * 广告缓存配置
     */
    private JsonObject splashAdCacheConfig;
    /**
     * 任务缓存配置
     */
    private Map<Integer, AdConfig.CacheConfig> cacheConfigs;


    /**
     * Types chosen for the current loading round: every configured type in initCache, but only
     * missing or expired types that have cache settings in checkCacheNeedLoad.
     */
    private List<String> needCacheTypes;

    /**
     * Working copy of all configured type keys, refilled by checkCacheNeedLoad before it filters
     * them into needCacheTypes.
     */
    private List<String> cacheTypes;

    /**
     * 正在进行缓存加载中
     */
    private boolean isLoading;
    /**
     * 加载分组 处理
     */
    private Map<String, List<String>> needCacheType;

    /**
     * Counts onFinish calls from the loaders of the current round; the round ends when it reaches
     * twice the number of groups, because loadCache starts two loaders per group.
     */
    private int initCacheIndex;

    private Map<String, CacheLoader> loaders;

    /**
     * Set by setActivity. While it is null, cache loads fall back to getActivity's top activity,
     * but getSplashAd passes this field to live requests as it is.
     */
    private Activity activity;
    /**
     * 是否已进行进行初始化加载
     */
    private boolean isInit;

    /**
     * 初始化开始时间
     */
    private long startTime;

    private final int MSG_CACHE_LOAD = 1;
    private final int MSG_CACHE_RELOAD = 2;
    /**
     * 第一次加载
     */
    private boolean isFirst = true;
    /**
     * 第二次 加载
     */
    private boolean isTryAgain = false;

    /**
     * Bound to the looper of the thread that first calls getInstance, so loadCache runs on that
     * thread; initCache and checkCacheNeedLoad post MSG_CACHE_LOAD with a delay instead of loading
     * directly.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CACHE_LOAD:
                    loadCache();
                    break;

            }
            return false;
        }
    });

    /**
     * Falls back to the top activity, looked up again on each call, while none has been set.
     */
    private Activity getActivity() {
        return activity != null ? activity : ActivityUtils.getTopActivity();
    }

    public static SplashAdCacheManager getInstance() {
        if (instance == null) {
            instance = new SplashAdCacheManager();
            instance.init();
        }
        return instance;
    }


    private void hitFinish() {
        // Reports at most once, while isFirst is set, and only while the stored report counter
        // stays below 2500.
        if (isFirst && videoCacheMap != null) {
            isFirst = false;
            if (PrefsHelper.getInt("AD_REPORT_COUNT", 0) < 2500) {
                HitProperty.hit("AdData")
                        .put("ad_action", "cache_finish")
                        .put("adpos", videoCacheMap.keySet().size())
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("minus", System.currentTimeMillis() - startTime)
                        .send();
            }
        }
    }


    private void init() {
        videoCacheMap = new HashMap<>();
        cacheConfigs = new HashMap<>();
        // The instance creation time is the base for the minus duration that hitFinish reports.
        startTime = System.currentTimeMillis();

    }


    public void setCacheConfig(JsonObject config) {
        // The object is kept as given and getCacheConfigByType parses its entries lazily; nothing
        // loads until initCache or checkCacheNeedLoad runs.
        this.splashAdCacheConfig = config;


    }

    /**
     * 存储分组缓存
     */
    public void initCache() {
        // Runs at most once per manager unless the first-round retry in loadCache clears isInit; a
        // missing config or a round in progress also returns early.
        if (splashAdCacheConfig == null || isLoading || isInit) {
            AdLogger.log("adSdk **** 开屏任务进行中或未配置");
            return;
        }
        isInit = true;
        if (loaders == null) {
            loaders = new HashMap<>();
        }
        if (needCacheType == null) {
            needCacheType = new HashMap<>();
        }
        initCacheIndex = 0;
        // Both lists hold every configured type key, in the JsonObject's key order.
        Set<String> set = splashAdCacheConfig.keySet();
        needCacheTypes = new ArrayList<>(set);
        cacheTypes = new ArrayList<>(set);

        isLoading = true;

        for (String type : needCacheTypes) {
            String key = type;

            // 超过4位的类型取前4位作为同组的缓存任务
            if (type.length() > 4) {
                key = type.substring(0, 4);
            }
            // Example: 10011 and 10012 both land in group 1001 in config order, while type 12
            // forms group 12 alone.
            if (needCacheType.containsKey(key)) {
                needCacheType.get(key).add(type);
            } else {
                List<String> list = new ArrayList<>();
                list.add(type);
                needCacheType.put(key, list);
            }

        }
        // 延时加载时长
        handler.sendEmptyMessageDelayed(MSG_CACHE_LOAD, AdConfigData.getInstance().getConfig().cacheDelayTime * 1000);


    }

    /**
     * 加载缓存
     */
    private void loadCache() {

        // 缓存结束
        LoadListener<CAdSplashData> call = new LoadListener<CAdSplashData>() {
            @Override
            public void onFinish() {
                // Each loader calls this once, when it reaches the end of its list. Example: with
                // groups 1001 and 12 there are four loaders, so the round ends on the fourth call.
                initCacheIndex++;
                if (initCacheIndex >= needCacheType.keySet().size() * 2) {
                    AdLogger.log("adSdk cacheLoader **** onFinish");
                    isLoading = false;

                    // If the first round cached nothing, the group state and isInit are reset and
                    // initCache runs again, waiting the configured delay once more. isTryAgain
                    // stops a retry from starting another retry and is cleared when the retried
                    // round finishes.
                    if (isFirst && !isTryAgain && videoCacheMap.size() == 0) {
                        isTryAgain = true;
                        needCacheType = null;
                        loaders = null;
                        isInit = false;
                        // 只尝试一次
                        initCache();
                    } else if (isTryAgain) {
                        isTryAgain = false;
                    }


                }

            }

            @Override
            public void onLoad(CAdSplashData data) {
                if (data != null) {
                    // A later load for the same ad type replaces the earlier entry, so the store
                    // holds at most one ad per type.
                    videoCacheMap.put(data.getConfig().getAdType(), data);
                }

            }
        };
        for (String key : needCacheType.keySet()) {
            List<String> list = needCacheType.get(key);
            if (CollectionUtils.isEmpty(list)) continue;

            // Each group is split into two halves that load in parallel, with each half loading
            // sequentially. Example: a group of 3 gives index 1, so the first loader gets 1 type
            // and the second gets 2; a group of 1 gives the first loader an empty list, which
            // finishes at once.
            int index = list.size() / 2;

            // Copied into new lists because each loader clears its list on release, and that must
            // not touch the group lists.
            List<String> orderList = new ArrayList<>();

            orderList.addAll(needCacheType.get(key).subList(0, index));

            SplashCacheLoader loader = new SplashCacheLoader(getActivity(), call, orderList);

            List<String> orderList2 = new ArrayList<>();

            orderList2.addAll(needCacheType.get(key).subList(index, list.size()));

            SplashCacheLoader loader2 = new SplashCacheLoader(getActivity(), call, orderList2);

            loader.start();
            loader2.start();

        }

    }

    /**
     * 检测缓存状态，将未缓存或已过期的类型重新加入缓存任务
     */
    public void checkCacheNeedLoad() {
        AdLogger.log("adSdk **** 检测缓存状态");
        // needCacheType is null until initCache has run, so this check does nothing before the
        // first initial round.
        if (splashAdCacheConfig == null || isLoading || needCacheType == null) {
            AdLogger.log("adSdk **** 任务进行中或未配置");
            return;
        }
        initCacheIndex = 0;
        needCacheType.clear();
        needCacheTypes.clear();
        cacheTypes.clear();
        cacheTypes.addAll(new ArrayList<>(splashAdCacheConfig.keySet()));
        for (String type : cacheTypes) {
            // Keys must be decimal integers, because a non-numeric key makes parseInt throw.
            int adType = Integer.parseInt(type);
            AdConfig.CacheConfig cacheConfig = getCacheConfigByType(adType);
            if (cacheConfig == null) continue;
            // Fresh entries are skipped. Example: with timeout 600, an ad created 500 s ago stays
            // (500000 ≤ 600000 ms), while one created 700 s ago is queued again.
            if (videoCacheMap.containsKey(adType)
                    && System.currentTimeMillis() - videoCacheMap.get(adType).getCreateTime() <= cacheConfig.timeout * 1000) {
                continue;
            }
            AdLogger.log("adSdk **** 加入缓存任务：adType:" + adType);
            needCacheTypes.add(type);
        }
        // Loading starts one second later, and only when some type needs it; otherwise isLoading
        // stays false and the group map stays empty.
        if (CollectionUtils.isNotEmpty(needCacheTypes)) {
            isLoading = true;
            for (String type : needCacheTypes) {
                String key = type;
                if (type.length() > 4) {
                    key = type.substring(0, 4);
                }
                if (needCacheType.containsKey(key)) {
                    needCacheType.get(key).add(type);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(type);
                    needCacheType.put(key, list);
                }
            }
            AdLogger.log("adSdk **** 开始缓存任务：" + needCacheTypes.size());
            handler.sendEmptyMessageDelayed(MSG_CACHE_LOAD, 1000);
        }
    }

    /**
     * Results arrive through cacheCallBack: loaded for a cached or live ad, noCache when none is
     * available, and noConfig on the paths where settings are missing.
     */
    public void getSplashAd(BaseAdRequestConfig config, boolean timeout, final LoadCallback<CAdSplashData> cacheCallBack) {
        if (splashAdCacheConfig == null) {
            AdLogger.log("adSdk **** splashAdCacheConfig is null");
            cacheCallBack.noConfig();
            // With timeout set, the no-config path reports noCache instead of making a live
            // request.
            if (timeout) {
                cacheCallBack.noCache();
            } else {
                AdSdkManager.getInstance().loadSplashAd(activity, config, new AdLoadCallback<CAdSplashData>() {
                    @Override
                    public void onAdFail(String msg) {
                        AdLogger.log("adSdk **** 无缓存配置 请求第三方 :" + msg);
                        cacheCallBack.noCache();
                    }

                    @Override
                    public void onAdLoad(CAdSplashData cAdData) {
                        cacheCallBack.loaded(cAdData);
                    }
                });
            }
            return;
        }
        AdLogger.log("adSdk **** config.getAdType()" + config.getAdType());
        AdLogger.log("adSdk **** splashAdCacheConfig" + splashAdCacheConfig.toString());
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(config.getAdType());
        // When timeout is false, a type without cache settings goes straight to a live request,
        // the same as a missing config.
        if (cacheConfig == null && !timeout) {
            AdLogger.log("adSdk **** cacheConfig is null");
            cacheCallBack.noConfig();
            AdSdkManager.getInstance().loadSplashAd(activity, config, new AdLoadCallback<CAdSplashData>() {
                @Override
                public void onAdFail(String msg) {
                    AdLogger.log("adSdk **** 无缓存配置 请求第三方 :" + msg);
                    cacheCallBack.noCache();
                }

                @Override
                public void onAdLoad(CAdSplashData cAdData) {
                    cacheCallBack.loaded(cAdData);
                }
            });
            return;
        }

        CAdSplashData cAdVideoData = videoCacheMap.get(config.getAdType());
        if (cAdVideoData == null) {
            AdLogger.log("adSdk **** cAdVideoData is null");
            cacheCallBack.noCache();
            return;
        }
        long now = System.currentTimeMillis();
        // Expired entries are dropped. Example: with timeout 300, an ad created 301 s ago gives
        // 301000 > 300000 ms, so the entry is removed and noCache is reported.
        if (now - cAdVideoData.getCreateTime() > cacheConfig.timeout * 1000) {
            AdLogger.log("adSdk **** cAdVideoData is timeout");
            videoCacheMap.remove(config.getAdType());

            AdLogger.log("adSdk **** 移除过期广告 :" + config.getAdType());
            cacheCallBack.noCache();
            return;
        }
        AdLogger.log("adSdk **** 未过期");
        // A served ad is removed, so each cached ad is handed out at most once; checkCacheNeedLoad
        // can queue its type again.
        videoCacheMap.remove(config.getAdType());
        // The request's position and ad ids are written into the memoized settings, so later
        // SplashCacheLoader requests for this type use these ids.
        cacheConfig.posId = config.getPosId();
        cacheConfig.adId = config.getAdid();
        cacheConfigs.put(config.getAdType(), cacheConfig);
        // The ad is retagged with the caller's page instead of the cache page it was loaded under,
        // and is marked as coming from the cache.
        cAdVideoData.getConfig().setAdPage(config.getAdPage());
        cAdVideoData.setCache(true);
        cacheCallBack.loaded(cAdVideoData);
    }


    /**
     * Parses a type's settings from the JSON config on first use and memoizes them, so changes
     * such as the ids written by getSplashAd persist. A later setCacheConfig does not replace
     * settings already memoized. Returns null when the type has no entry.
     */
    public AdConfig.CacheConfig getCacheConfigByType(int type) {
        if (cacheConfigs.containsKey(type)) {
            return cacheConfigs.get(type);
        } else {
            if (splashAdCacheConfig != null) {
                JsonElement element = splashAdCacheConfig.getAsJsonObject(String.valueOf(type));
                if (element != null) {
                    AdConfig.CacheConfig config = JsonUtils.fromJson(element.toString(), AdConfig.CacheConfig.class);
                    cacheConfigs.put(type, config);
                    return config;
                }
            }

        }
        return null;
    }


    /**
     * 开屏播放后会清除所有未使用的广告缓存
     */
    public void clearCache() {
        // Only the ad store is cleared; memoized settings and loading flags remain.
        if (videoCacheMap != null) {
            videoCacheMap.clear();
        }
    }


    /**
     * 设置传入的上下文
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        // Only the first non-null activity is kept, and later calls are ignored.
        if (this.activity == null) {
            this.activity = activity;
        }
    }


    /**
     * 获取计划控制请求广告
     *
     * @param posId
     * @param call
     */
    public void getAdPlan(final int posId, final AdPlanCallback<AdEntity> call) {
        // Serves a position's plan from memory, then from preferences. It refreshes the plan from
        // the server when it is missing or more than an hour (3600000 ms) old.
        AdEntity cacheAd = (AdEntity) ObjectCache.getInstance().get("splashPlan" + posId);
        if (cacheAd != null) {
            // Round-tripping through Gson hands the callback a separate object, so the caller's
            // changes do not touch the memory entry.
            String json = JsonUtils.getGson().toJson(cacheAd);
            call.back(JsonUtils.getGson().fromJson(json, AdEntity.class));
        }

        if (cacheAd == null) {
            String sp = PrefsHelper.getString("SPLASH_PLAN" + posId);
            try {
                // A missing or unparsable preference value leaves cacheAd null; the exception is
                // swallowed and the server request below decides the result.
                cacheAd = JsonUtils.getGson().fromJson(sp, AdEntity.class);
                if (cacheAd != null) {
                    ObjectCache.getInstance().put("splashPlan" + posId, cacheAd);
                    call.back(cacheAd);
                }
            } catch (Exception e) {
            }

        }
        // A plan served from cache skips the request while the stored update time is under an hour
        // old; with no stored time, the default of 0 makes it stale.
        if (cacheAd != null && System.currentTimeMillis() - PrefsHelper.getLong("splash_plan_update_time_" + posId, 0)
                < 1 * 60 * 60 * 1000) return;

        final AdEntity finalCacheAd = cacheAd;
        SdkLoaderAd.getInstance().getAd(posId).subscribe(new ResponseObserver<AdEntity>(null) {

            @Override
            public void onSuccess(AdEntity o) {
                try {

                    AdEntity baseEntity = JsonUtils.fromJson(o.toString(), AdEntity.class);
                    boolean firstCache = false;
                    // The callback fires only if memory held nothing before, so a caller already
                    // served from memory or preferences gets no second callback on success.
                    if (!ObjectCache.getInstance().contains("splashPlan" + posId)) {
                        firstCache = true;
                    }
                    ObjectCache.getInstance().put("splashPlan" + posId, baseEntity);
                    PrefsHelper.getEditor().putString("SPLASH_PLAN" + posId, baseEntity.toString()).apply();
                    PrefsHelper.getEditor().putLong("splash_plan_update_time_" + posId, System.currentTimeMillis()).apply();
                    if (firstCache) {
                        call.back(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger.log("adSdk ****" + "开屏策略存储异常");
                    // On a parsing or storage error the callback receives null, even if a cached
                    // plan was already delivered.
                    call.back(null);
                }
            }


            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                AdLogger.log("adSdk **** 广告策略接口请求失败");
                // Failure reports null only when no cached plan was delivered earlier.
                if (null == finalCacheAd) {
                    call.back(null);
                }
            }
        });


    }
}
