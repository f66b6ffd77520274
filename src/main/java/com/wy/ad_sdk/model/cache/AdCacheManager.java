/*
 * Keeps a process-wide cache of preloaded ads keyed by integer ad type, with non-video ads in
 * cacheMap and video ads in videoCacheMap, and also fetches and saves per-position video ad plans.
 * setCacheConfig supplies a JSON object whose keys are ad types. initCache groups those keys by
 * their first four characters and, after the configured delay, the handler runs loadCache.
 * loadCache starts two CacheLoaders per group; they share one listener that stores results and
 * counts completions. checkCacheNeedLoad later repeats a round only for types whose entry is
 * missing or expired. Callers take ads out with getAd and getVideoAd, and isLoading keeps a new
 * round from starting while one runs.
 */
package com.wy.ad_sdk.model.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.LoadCallback;
import com.wy.ad_sdk.callback.LoadListener;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.loader.ResponseObserver;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.AdPlanCallback;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdCacheManager {
    /**
     * Single shared instance, created and initialized on the first getInstance call.
     */
    private static AdCacheManager instance;

    private static final int MSG_CACHE_LOAD = 1;

    private static final int MSG_CACHE_RELOAD = 2;

    /**
     * Stays true until the first finished round; while true, a round that ends with no video ad
     * cached triggers one more round.
     */
    private boolean isFirst = true;

    private Activity activity;

    /**
     * Falls back to the top activity, which is looked up again on each call.
     */
    private Activity getActivity() {
        return activity != null ? activity : ActivityUtils.getTopActivity();
    }

    /**
     * Non-video ads keyed by ad type; getAd removes an entry when handing it out, so each cached
     * ad goes to one caller.
     */
    private Map<Integer, CAdData> cacheMap;

    private Map<Integer, CAdVideoData> videoCacheMap;

    /**
     * Memo of parsed per-type configs from getCacheConfigByType; getAd and getVideoAd write caller
     * ids into these same objects, so later lookups see them.
     */
    private Map<Integer, AdConfig.CacheConfig> cacheConfigs;

    /**
     * JSON object whose keys are ad types as strings and whose values are per-type cache configs.
     */
    private JsonObject thirdAdCacheConfig;

    /**
     * Progress counter for the current round: loader completions and loadCache(int) outcomes
     * increment it, and onFinish compares it with twice the number of groups.
     */
    private int initCacheIndex;

    private Map<String, CacheLoader> loaders;

    /**
     * Ad-type keys to load, grouped by their first four characters.
     */
    private Map<String, List<String>> needCacheType;

    private List<String> needCacheTypes;

    /**
     * All ad-type keys of the current config; its size is the modulus for the stored
     * CACHE_LOAD_INDEX.
     */
    private List<String> cacheTypes;

    /**
     * Failure count used by loadCache(int) to decide between retrying and moving on.
     */
    private int reloadCount;

    private boolean isTryAgain = false;

    /**
     * Set on the first successful video load in loadCache(int), so CACHE_LOAD_INDEX is advanced
     * once per instance.
     */
    private boolean isUpdateCacheIndex;

    /**
     * True while a round is scheduled or running; initCache and checkCacheNeedLoad only log while
     * it is set.
     */
    private boolean isLoading;

    /**
     * Created without an explicit Looper, so it is bound to the Looper of the thread that first
     * calls getInstance, which must have one. Only MSG_CACHE_LOAD is acted on, by running
     * loadCache(); returning false lets Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CACHE_LOAD) {
                loadCache();
            }
            return false;
        }
    });

    /**
     * init runs right after construction, so the maps exist before any other method uses them.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
            instance.init();
        }
        return instance;
    }

    private long startTime;

    /**
     * Memo for isChange: 0 unknown, 1 means ad type 1065 was found in the video cache, -1 means it
     * was not.
     */
    private int changeStatus;

    private void init() {
        cacheMap = new HashMap<>();
        videoCacheMap = new HashMap<>();
        cacheConfigs = new HashMap<>();
        startTime = System.currentTimeMillis();
    }

    /**
     * An empty video cache returns false without memoizing, so the check runs again later; once a
     * non-empty cache has been inspected the answer stays fixed for the instance.
     */
    private boolean isChange() {
        if (changeStatus == 1) return true;
        if (changeStatus == -1) return false;
        if (videoCacheMap == null || videoCacheMap.keySet() == null || videoCacheMap.keySet().size() == 0)
            return false;
        for (Integer adType : videoCacheMap.keySet()) {
            if (adType == 1065) {
                changeStatus = 1;
                return true;
            }
        }
        changeStatus = -1;
        return false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new config starts a fresh round unless one is already running, in which case only the
     * field is replaced.
     */
    public void setCacheConfig(JsonObject config) {
        this.thirdAdCacheConfig = config;
        initCache();
    }

    private void initCache() {
        if (thirdAdCacheConfig != null && !isLoading) {
            if (loaders == null) loaders = new HashMap<>();
            if (needCacheType == null) needCacheType = new HashMap<>();
            initCacheIndex = 0;
            AdLogger.log("adSdk **** 缓存初始化位置");
            Set<String> keySet = thirdAdCacheConfig.keySet();
            // needCacheTypes and cacheTypes are separate copies, because checkCacheNeedLoad clears
            // and refills each on its own.
            needCacheTypes = new ArrayList<>(keySet);
            cacheTypes = new ArrayList<>(keySet);
            isLoading = true;
            // 按 adType 前 4 位分组
            for (String adType : needCacheTypes) {
                String adTypeKey = adType;
                // Keys longer than four characters join the group of their four-character prefix,
                // e.g. "106512" and "106534" both go under "1065"; shorter keys form their own
                // group.
                if (adType.length() > 4) adTypeKey = adType.substring(0, 4);
                if (needCacheType.containsKey(adTypeKey))
                    needCacheType.get(adTypeKey).add(adType);
                else {
                    List<String> loaderKeys = new ArrayList<>();
                    loaderKeys.add(adType);
                    needCacheType.put(adTypeKey, loaderKeys);
                }
            }
            AdLogger.log("adSdk **** " + AdConfigData.getInstance().getConfig().cacheDelayTime + "秒后开始视频缓存任务");
            // cacheDelayTime is in seconds; after that delay the handler calls loadCache().
            handler.sendEmptyMessageDelayed(MSG_CACHE_LOAD, AdConfigData.getInstance().getConfig().cacheDelayTime * 1000);
            return;
        }
        AdLogger.log("adSdk **** 任务进行中或未配置");
    }

    /**
     * Starts a partial round over stale types only. It needs initCache to have run first, because
     * needCacheType is created there.
     */
    public void checkCacheNeedLoad() {
        AdLogger.log("adSdk **** 检测缓存状态");
        if (thirdAdCacheConfig != null && !isLoading) {
            if (needCacheType == null) {
                AdLogger.log("adSdk **** 任务进行中或未配置");
                return;
            }
            initCacheIndex = 0;
            needCacheType.clear();
            needCacheTypes.clear();
            cacheTypes.clear();
            // The key list is rebuilt from the config so that types added to the JSON are checked
            // too.
            cacheTypes.addAll(new ArrayList<>(thirdAdCacheConfig.keySet()));
            for (String adTypeKey : cacheTypes) {
                // Keys have to be numeric; a non-numeric key throws NumberFormatException.
                int adType = Integer.parseInt(adTypeKey);
                AdConfig.CacheConfig cacheConfig = getCacheConfigByType(adType);
                if (cacheConfig == null) continue;
                if (cacheConfig.type == 1) {
                    // timeout is in seconds: with timeout 1800 and an entry created 1860 s ago,
                    // 1,860,000 > 1,800,000 ms, so the type is reloaded. Type 1 checks cacheMap,
                    // type 2 checks videoCacheMap, and other types are never selected.
                    if (!cacheMap.containsKey(adType) || System.currentTimeMillis() - cacheMap.get(adType).getCreateTime() > cacheConfig.timeout * 1000) {
                        AdLogger.log("adSdk **** 加入缓存任务：adType:" + adType);
                        needCacheTypes.add(adTypeKey);
                    }
                }
                if (cacheConfig.type == 2) {
                    if (!videoCacheMap.containsKey(adType) || System.currentTimeMillis() - videoCacheMap.get(adType).getCreateTime() > cacheConfig.timeout * 1000) {
                        AdLogger.log("adSdk **** 加入缓存任务：adType:" + adType);
                        needCacheTypes.add(adTypeKey);
                    }
                }
            }
            // If nothing is stale, isLoading stays false and no message is sent.
            if (CollectionUtils.isNotEmpty(needCacheTypes)) {
                isLoading = true;
                for (String adType : needCacheTypes) {
                    String adTypeKey = adType;
                    if (adType.length() > 4) adTypeKey = adType.substring(0, 4);
                    if (needCacheType.containsKey(adTypeKey))
                        needCacheType.get(adTypeKey).add(adType);
                    else {
                        List<String> loaderKeys = new ArrayList<>();
                        loaderKeys.add(adType);
                        needCacheType.put(adTypeKey, loaderKeys);
                    }
                }
                AdLogger.log("adSdk **** 开始缓存任务：" + needCacheTypes.size());
                // Uses a fixed one-second delay instead of the configured start delay.
                handler.sendEmptyMessageDelayed(MSG_CACHE_LOAD, 1000);
            }
            return;
        }
        AdLogger.log("adSdk **** 任务进行中或未配置");
    }

    /**
     * Loads one ad type directly through AdSdkManager; every outcome except the retry branch
     * advances initCacheIndex and posts MSG_CACHE_LOAD.
     */
    private void loadCache(int adType) {
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(adType);
        if (cacheConfig == null) {
            initCacheIndex++;
            handler.sendEmptyMessage(MSG_CACHE_LOAD);
            AdLogger.log("adSdk **** 配置为空" + adType);
            return;
        }
        AdLogger.log("adSdk **** 加载缓存 adType:" + adType);
        // A config without a position id, or with type 0, is skipped the same way as a missing
        // one.
        if (StringUtils.isEmpty(cacheConfig.posId) || cacheConfig.type == 0) {
            AdLogger.log("adSdk **** 缓存配置错误 adType" + adType);
            initCacheIndex++;
            handler.sendEmptyMessage(MSG_CACHE_LOAD);
            return;
        }
        int adIndex = 0;
        if (adType > 100000) adIndex = adType / 100;
        if (adType > 10000) adIndex = adType / 10;
        // Type 1 loads a non-video ad into cacheMap; any other type takes the video path.
        if (cacheConfig.type == 1) {
            BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                    .setAdId(cacheConfig.adId)
                    .setAdType(adType)
                    .setAdPage("cache").setPositionId(cacheConfig.posId).build();
            AdSdkManager.getInstance().loadAd(getActivity(), config, new AdLoadCallback<CAdData>() {
                @Override
                public void onAdFail(String e) {
                    AdLogger.log("adSdk **** 缓存加载失败 " + e);
                    // reloadCount is an instance field, not kept per type: once it exceeds 2, a
                    // failure advances initCacheIndex; until then it is incremented and
                    // MSG_CACHE_RELOAD is posted after one second.
                    if (reloadCount > 2) {
                        AdLogger.log("adSdk **** 尝试次数达到限制");
                        initCacheIndex++;
                        handler.sendEmptyMessage(MSG_CACHE_LOAD);
                    } else {
                        reloadCount++;
                        handler.sendEmptyMessageDelayed(MSG_CACHE_RELOAD, 1000);
                    }
                }

                @Override
                public void onAdLoad(CAdData data) {
                    AdLogger.log("adSdk **** 缓存加载成功 adType:" + data.getConfig().getAdType());
                    initCacheIndex++;
                    // Stored under the ad type from the returned data's config, not the requested
                    // adType.
                    cacheMap.put(data.getConfig().getAdType(), data);
                    handler.sendEmptyMessage(MSG_CACHE_LOAD);
                }
            });
        } else { // 视频
            BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                    .setAdId(cacheConfig.adId)
                    .setAdType(adType)
                    .setAdPage("cache").setPositionId(cacheConfig.posId).build();
            AdSdkManager.getInstance().loadVideoAd(getActivity(), config, new AdLoadCallback<CAdVideoData>() {
                @Override
                public void onAdFail(String e) {
                    AdLogger.log("adSdk **** 缓存加载失败 " + e);
                    if (reloadCount > 2) {
                        AdLogger.log("adSdk **** 尝试次数达到限制");
                        initCacheIndex++;
                        handler.sendEmptyMessage(MSG_CACHE_LOAD);
                    } else {
                        reloadCount++;
                        handler.sendEmptyMessageDelayed(MSG_CACHE_RELOAD, 1000);
                    }
                }

                @Override
                public void onAdLoad(CAdVideoData data) {
                    try {
                        // Adds this round's progress to the saved index, wrapped by the number of
                        // config keys, e.g. saved 3 plus 2 with 4 keys gives 5 % 4 = 1. Any
                        // exception, such as ArithmeticException when cacheTypes is empty, is
                        // swallowed so the ad is still cached.
                        if (!isUpdateCacheIndex) {
                            isUpdateCacheIndex = true;
                            int cacheIndex = PrefsHelper.getInt("CACHE_LOAD_INDEX", 0);
                            cacheIndex += initCacheIndex;
                            cacheIndex = cacheIndex % cacheTypes.size();
                            PrefsHelper.getEditor().putInt("CACHE_LOAD_INDEX", cacheIndex).apply();
                        }
                    } catch (Exception ignored) {
                    }
                    AdLogger.log("adSdk **** 缓存加载成功 adType:" + data.getConfig().getAdType());
                    initCacheIndex++;
                    videoCacheMap.put(data.getConfig().getAdType(), data);
                    handler.sendEmptyMessage(MSG_CACHE_LOAD);
                }
            });
        }
    }

    /**
     * Runs a round: each group's key list is split into two halves, each half goes to its own
     * CacheLoader, and all loaders share one listener.
     */
    private void loadCache() {
        LoadListener<CAdVideoData> load = new LoadListener<CAdVideoData>() {
            @Override
            public void onFinish() {
                initCacheIndex++;
                // There are two loaders per group, so with 3 groups the round ends on the sixth
                // onFinish call.
                if (initCacheIndex >= needCacheType.keySet().size() * 2) {
                    AdLogger.log("adSdk cacheLoader **** onFinish");
                    isLoading = false;
                    // If the first round cached no video ad, the group map and loaders are dropped
                    // and initCache schedules a fresh round over all config keys. hitFinish below
                    // clears isFirst in the same call, so this retry happens at most once.
                    if (isFirst && videoCacheMap.size() == 0) {
                        isTryAgain = true;
                        needCacheType = null;
                        loaders = null;
                        initCache();
                    }
                    if (isTryAgain) isTryAgain = false;
                    hitFinish();
                }
            }

            @Override
            public void onLoad(CAdVideoData data) {
                // Null results are ignored; other results replace any entry for the same ad type.
                if (data != null) videoCacheMap.put(data.getConfig().getAdType(), data);
            }
        };
        for (String typeKey : needCacheType.keySet()) {
            List<String> reqType = needCacheType.get(typeKey);
            if (CollectionUtils.isEmpty(reqType)) continue;
            // mid rounds down, e.g. three keys give req1 one key and req2 two; a single key leaves
            // req1 empty.
            int mid = reqType.size() / 2;
            List<String> req1 = new ArrayList<>();
            List<String> req2 = new ArrayList<>();
            // The halves are copied into new lists, so the loaders do not hold subList views
            // backed by needCacheType's lists.
            req1.addAll(needCacheType.get(typeKey).subList(0, mid));
            CacheLoader loader1 = new CacheLoader(getActivity(), load, req1);
            req2.addAll(needCacheType.get(typeKey).subList(mid, reqType.size()));
            CacheLoader loader2 = new CacheLoader(getActivity(), load, req2);
            loader1.start();
            loader2.start();
        }
    }

    /**
     * Clears isFirst after the first round; videoCacheMap is created in init, so after init the
     * null branch is not taken.
     */
    private void hitFinish() {
        if (isFirst) {
            if (videoCacheMap == null) return;
            isFirst = false;
        }
    }

    /**
     * Clears video ads only; non-video ads in cacheMap stay.
     */
    public void clearCache() {
        if (videoCacheMap != null) videoCacheMap.clear();
    }


    public boolean isFirst() {
        return isFirst;
    }

    /**
     * 获取非视频广告
     */
    public void getAd(BaseAdRequestConfig config, LoadCallback<CAdData> loadCallback) {
        if (thirdAdCacheConfig == null) {
            loadCallback.noConfig();
            return;
        }
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(config.getAdType());
        if (cacheConfig == null) {
            loadCallback.noConfig();
            return;
        }
        CAdData entity = cacheMap.get(config.getAdType());
        if (entity == null) {
            loadCallback.noCache();
            return;
        }
        if (System.currentTimeMillis() - entity.getCreateTime() > cacheConfig.timeout * 1000) {
            cacheMap.remove(config.getAdType());
            AdLogger.log("adSdk **** 移除过期广告 :" + config.getAdType());
            loadCallback.noCache();
            return;
        }
        AdLogger.log("adSdk **** 未过期");
        cacheMap.remove(config.getAdType());
        // Writes the caller's position and ad ids into the memoized config object, so later cache
        // loads for this type use them.
        cacheConfig.posId = config.getPosId();
        cacheConfig.adId = config.getAdid();
        cacheConfigs.put(config.getAdType(), cacheConfig);
        entity.getConfig().setAdPage(config.getAdPage());
        entity.getConfig().setAdExt(config.getAdExt());
        loadCallback.loaded(entity);
    }

    /**
     * 获取视频广告
     */
    public void getVideoAd(BaseAdRequestConfig config, LoadCallback<CAdVideoData> loadCallback) {
        if (thirdAdCacheConfig == null) {
            loadCallback.noConfig();
            return;
        }
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(config.getAdType());
        if (cacheConfig == null) {
            loadCallback.noConfig();
            return;
        }
        CAdVideoData entity = videoCacheMap.get(config.getAdType());
        if (entity == null) {
            loadCallback.noCache();
            loadCallback.loadMore(cacheConfig.num);
            return;
        }
        if (System.currentTimeMillis() - entity.getCreateTime() > cacheConfig.timeout * 1000) {
            videoCacheMap.remove(config.getAdType());
            AdLogger.log("adSdk **** 移除过期广告 :" + config.getAdType());
            loadCallback.noCache();
            return;
        }
        AdLogger.log("adSdk **** 未过期");
        videoCacheMap.remove(config.getAdType());
        if (config.getAdType() != 1065) {
            cacheConfig.posId = config.getPosId();
            cacheConfig.adId = config.getAdid();
        }
        cacheConfigs.put(config.getAdType(), cacheConfig);
        entity.getConfig().setAdPage(config.getAdPage());
        entity.getConfig().setAdExt(config.getAdExt());
        loadCallback.loaded(entity);
    }

    /**
     * 获取广告策略
     */
    public void getAdPlan(int posId, AdPlanCallback<AdEntity> call) {
        AdEntity planEntity = (AdEntity) ObjectCache.getInstance().get("videoPlan" + posId);
        if (planEntity != null) {
            // The Gson round trip hands the caller a separate copy, so changes to it do not touch
            // the plan held in memory.
            String plan = JsonUtils.getGson().toJson(planEntity);
            AdEntity entity = JsonUtils.getGson().fromJson(plan, AdEntity.class);
            call.back(entity);
        }
        if (planEntity == null) {
            String cachePlan = PrefsHelper.getString("VIDEO_PLAN" + posId);
            try {
                planEntity = JsonUtils.getGson().fromJson(cachePlan, AdEntity.class);
                if (planEntity != null) {
                    // The plan from preferences is put in memory, and that same instance is passed
                    // to the callback.
                    ObjectCache.getInstance().put("videoPlan" + posId, planEntity);
                    call.back(planEntity);
                }
            } catch (Exception ignored) {
            }
        }
        long lastUpdateTime = PrefsHelper.getLong("video_plan_update_time_" + posId, 0);
        // 60 * 60 * 1000 ms is one hour; with no plan the request always runs, whatever the
        // timestamp.
        if (planEntity != null && System.currentTimeMillis() - lastUpdateTime < 60 * 60 * 1000)
            return;
        // Captured before the request, so the callbacks know whether the caller already received a
        // plan.
        boolean hasPlan = planEntity != null;
        SdkLoaderAd.getInstance().getAd(posId).subscribe(new ResponseObserver<AdEntity>(null) {
            @Override
            public void onSuccess(AdEntity planAdEntity) {
                try {
                    AdEntity entity = JsonUtils.fromJson(planAdEntity.toString(), AdEntity.class);
                    // Checked before the put, so it is true only if memory held no plan for this
                    // position before this response.
                    boolean isUpdate = !ObjectCache.getInstance().contains("videoPlan" + posId);
                    ObjectCache.getInstance().put("videoPlan" + posId, entity);
                    PrefsHelper.getEditor().putString("VIDEO_PLAN" + posId, entity.toString()).apply();
                    String allAdPos = PrefsHelper.getString("VIDEO_PLAN_ALL_POS", "");
                    // Position ids are kept as a comma-terminated list. An id is appended as
                    // "posId," when it is not already an entry in the list.
                    if (!StringUtils.isNotEmpty(allAdPos) || !("," + allAdPos).contains("," + posId + ",")) {
                        // The leading comma makes the test match whole entries: with "12,345," and
                        // posId 45, ",12,345," does not contain ",45,", so the list becomes
                        // "12,345,45,".
                        PrefsHelper.getEditor().putString("VIDEO_PLAN_ALL_POS", allAdPos + posId + ",").apply();
                    }
                    PrefsHelper.getEditor().putLong("video_plan_update_time_" + posId, System.currentTimeMillis()).apply();
                    if (isUpdate) {
                        // Passes the response object itself, not the re-parsed copy that was
                        // cached.
                        call.back(planAdEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing or saving fails, a caller without a cached plan still receives
                    // null.
                    if (!hasPlan) call.back(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Reports the failure through CrashReport as a caught exception before the caller
                // is notified.
                CrashReport.postCatchedException(new RuntimeException("策略报错" + e.getMessage()));
                AdLogger.log("adSdk **** 激励视频广告策略接口请求失败");
                if (!hasPlan) call.back(null);
            }
        });
    }

    public void removeVideoAd(int adType) {
        if (videoCacheMap != null) videoCacheMap.remove(adType);
    }

    /**
     * Looks up a fresh video ad without removing it. Returns null when the video map, the type's
     * config or the entry is missing, or when the entry is older than the timeout.
     */
    public CAdVideoData getVideoAd(int adType) {
        if (videoCacheMap == null) return null;
        CAdVideoData entity = videoCacheMap.get(adType);
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(adType);
        if (cacheConfig == null) return null;
        if (entity == null) return null;
        if (System.currentTimeMillis() - entity.getCreateTime() > cacheConfig.timeout * 1000)
            return null;
        return entity;
    }

    /**
     * Returns the memoized config if one exists, else parses the type's entry from the JSON and
     * memoizes it; memoized entries are kept when setCacheConfig later supplies new JSON.
     * getAsJsonObject casts the element, so a non-object value throws ClassCastException, and a
     * missing key gives null.
     */
    public AdConfig.CacheConfig getCacheConfigByType(int adType) {
        if (cacheConfigs.containsKey(adType)) return cacheConfigs.get(adType);
        if (thirdAdCacheConfig != null) {
            JsonElement jsonElement = thirdAdCacheConfig.getAsJsonObject(String.valueOf(adType));
            if (jsonElement != null) {
                AdConfig.CacheConfig config = JsonUtils.fromJson(jsonElement.toString(), AdConfig.CacheConfig.class);
                cacheConfigs.put(adType, config);
                return config;
            }
        }
        return null;
    }
}
