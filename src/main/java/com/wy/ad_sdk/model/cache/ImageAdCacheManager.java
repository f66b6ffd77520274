/*
 * Caches image ads per ad type, using a JSON object whose keys are ad-type strings and whose
 * values hold per-type cache settings. setCacheConfig stores that JSON and runs initCache.
 * initCache groups every type by its first four characters and, after the configured delay,
 * loadCache starts two ImageCacheLoaders per group, one for each half of the group's list. Loaded
 * ads go into videoCacheMap, keyed by ad type. getAd serves an entry only once and only before its
 * timeout, and otherwise falls back to a direct request or tells the caller to load more.
 * checkCacheNeedLoad later refills only the types that are missing or expired, and isLoading keeps
 * two fill rounds from overlapping.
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
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.hit.HitProperty;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageAdCacheManager {

    private static ImageAdCacheManager instance;
    /**
     * Holds at most one ad per ad type. A new load for a type replaces the old entry, and getAd
     * removes the entry it serves.
     */
    private Map<Integer, CAdData> videoCacheMap;
    /**
     * A memo of configs parsed from the JSON. getAd overwrites posId and adId in the stored
     * objects, so later cache loads use the last request's ids.
     */
    private Map<Integer,AdConfig.CacheConfig> cacheConfigs;

    private Activity activity;
    private boolean isInit;
    private boolean isLoading;

    private JsonObject splashAdCacheConfig;
    /**
     * A group key maps to its list of full type strings. A type longer than four characters, for
     * example "12345", is grouped under "1234".
     */
    private Map<String, CacheLoader> loaders;
    private Map<String, List<String>> needCacheType;
    private List<String> needCacheTypes;
    private List<String> cacheTypes;
    /**
     * Counts onFinish calls across all loaders of a round. A round ends when this reaches twice
     * the number of groups.
     */
    private int initCacheIndex;
    private long startTime;
    private final int MSG_CACHE_LOAD = 1;
    private final int MSG_CACHE_RELOAD = 2;
    /**
     * Also read by onFinish. Whichever of hitFinish or onFinish's first completion clears it first
     * stops the other from acting on a first round.
     */
    private boolean isFirst = true;
    private boolean isTryAgain = false;

    public ImageAdCacheManager() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_CACHE_LOAD) {
                    loadCache();
                }
                return false;
            }
        });
    }

    private Handler handler;

    private Activity getActivity(){
        // Falls back to the current top activity when none was set through setActivity.
        return this.activity != null ? this.activity : ActivityUtils.getTopActivity();
    }


    /**
     * init() runs only when the instance is created, so startTime marks the moment of first
     * access.
     */
    public static ImageAdCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageAdCacheManager();
            instance.init();
        }
        return instance;
    }

    /**
     * Sends one cache_finish event with the number of cached types and the elapsed time since
     * init. This happens only on the first call, and only while the stored report count is under
     * 2500.
     */
    private void hitFinish() {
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
        startTime = System.currentTimeMillis();
    }

    private void loadCache() {
        LoadListener call = new LoadListener<CAdData>() {
            @Override
            public void onLoad(CAdData data) {
                if (data != null) {
                    // The entry is keyed by the ad type from the ad's own config, so a later load
                    // of the same type replaces the earlier one.
                    videoCacheMap.put(data.getConfig().getAdType(), data);
                }
            }

            @Override
            public void onFinish() {
                initCacheIndex += 1;
                // Every group gets two loaders, and even an empty half reports onFinish once from
                // ImageCacheLoader.load. With 3 groups, the round ends at the 6th call.
                if (initCacheIndex >= needCacheType.keySet().size() * 2) {
                    AdLogger.log("adSdk cacheLoader **** onFinish");
                    isLoading = false;
                    if (isFirst) {
                        isFirst = false;
                        // If the first round cached nothing, one retry is made by resetting the
                        // grouping state and calling initCache again. isFirst is already false, so
                        // a second empty round does not retry.
                        if (videoCacheMap.size() == 0) {
                            isTryAgain = true;
                            needCacheType = null;
                            loaders = null;
                            isInit = false;
                            initCache();
                        }
                    }
                    if (isTryAgain) {
                        isTryAgain = false;
                    }
                }
            }
        };
        for (String key : needCacheType.keySet()) {
            List<String> task = needCacheType.get(key);
            if (CollectionUtils.isEmpty(task)) {
                continue;
            }
            // Halving a list of 5 gives index 2, so the two lists hold 2 and 3 types. A single
            // type gives an empty first half and a one-item second half.
            int index = task.size() / 2;
            List<String> task1 = new ArrayList<>();
            task1.addAll(needCacheType.get(key).subList(0, index));
            // Copies are needed because each loader clears its list on release, which must not
            // touch needCacheType.
            ImageCacheLoader loader1 = new ImageCacheLoader(getActivity(), call, task1);

            List<String> task2 = new ArrayList<>();
            task2.addAll(needCacheType.get(key).subList(index, task.size()));
            ImageCacheLoader loader2 = new ImageCacheLoader(getActivity(), call, task2);
            loader1.start();
            loader2.start();
        }
    }

    public void checkCacheNeedLoad() {
        AdLogger.log("");
        // needCacheType is null until initCache has run, so this only works after setCacheConfig.
        if (splashAdCacheConfig == null || isLoading || needCacheType == null) {
            AdLogger.log("adSdk **** 任务进行中或未配置");
            return;
        }
        initCacheIndex = 0;
        needCacheType.clear();
        needCacheTypes.clear();
        cacheTypes.clear();
        cacheTypes.addAll(new ArrayList<>(splashAdCacheConfig.keySet()));
        for (String s : cacheTypes) {
            int key=Integer.parseInt(s);
            AdConfig.CacheConfig cacheConfig = getCacheConfigByType(key);
            if (cacheConfig == null) {
                continue;
            }
            // A cached type is skipped while it is fresh. With a timeout of 300, an entry older
            // than 300000 ms is reloaded, and the empty branch lets it fall through to be queued.
            if (videoCacheMap.containsKey(key)) {
                //判断是否过期
                if (System.currentTimeMillis() - videoCacheMap.get(key).getCreateTime() > cacheConfig.timeout * 1000) {

                } else {
                    continue;
                }
            }
            AdLogger.log("" + key);
            needCacheTypes.add(s);
        }
        if (CollectionUtils.isNotEmpty(needCacheTypes)) {
            //开始拉取
            isLoading = true;
            for (String s : needCacheTypes) {
                String key = s;
                if (s.length() > 4) {
                    key = s.substring(0, 4);
                }
                if (needCacheType.containsKey(key)) {
                    needCacheType.get(key).add(s);
                } else {
                    List<String> task = new ArrayList<>();
                    task.add(s);
                    needCacheType.put(key, task);
                }
            }
            AdLogger.log("adSdk **** 开始缓存任务：" + needCacheTypes.size());
            // Unlike initCache, which uses the configured delay, a refill starts after a fixed 1
            // second.
            handler.sendEmptyMessageDelayed(MSG_CACHE_LOAD, 1 * 1000);
        }
    }

    public void clearCache() {
        if (this.videoCacheMap != null) {
            this.videoCacheMap.clear();
        }
    }


    public void getAd(final Activity activity, BaseAdRequestConfig requestConfig,final LoadCallback<CAdData> cacheCallBack) {
        // With no JSON at all, the caller is told noConfig, and the request goes straight through
        // AdSdkManager.loadAd. A failure there is reported as noCache.
        if (splashAdCacheConfig == null) {
            cacheCallBack.noConfig();
            AdSdkManager.getInstance().loadAd(activity, requestConfig, new AdLoadCallback<CAdData>() {
                @Override
                public void onAdFail(String msg) {
                    AdLogger.log("adSdk **** 缓存配置为空 请求第三方失败:"+msg);
                    cacheCallBack.noCache();
                }

                @Override
                public void onAdLoad(CAdData data) {
                    cacheCallBack.loaded(data);
                }
            });
            return;
        }
        AdConfig.CacheConfig cacheConfig = getCacheConfigByType(requestConfig.getAdType());
        if(cacheConfig==null){
            cacheCallBack.noConfig();
            AdLogger.log("adSdk **** 缓存配置为空 请求第三方:"+requestConfig.getAdType());
            AdSdkManager.getInstance().loadAd(activity, requestConfig, new AdLoadCallback<CAdData>() {
                @Override
                public void onAdFail(String msg) {
                    AdLogger.log("adSdk **** 缓存配置为空 请求第三方失败:"+msg);
                    cacheCallBack.noCache();
                }

                @Override
                public void onAdLoad(CAdData data) {
                    cacheCallBack.loaded(data);
                }
            });
            return;
        }
        CAdData imageCache = videoCacheMap.get(requestConfig.getAdType());
        if (imageCache == null) {
            cacheCallBack.noCache();
            // Besides noCache, the caller gets the config's num through loadMore.
            cacheCallBack.loadMore(cacheConfig.num);
            return;
        }
        // An expired entry is dropped, and the caller is told noCache without any new request.
        if (System.currentTimeMillis() - imageCache.getCreateTime() > cacheConfig.timeout * 1000) {
            videoCacheMap.remove(requestConfig.getAdType());
            AdLogger.log("adSdk **** 移除过期广告 :"+requestConfig.getAdType());
            cacheCallBack.noCache();
            return;
        }
        AdLogger.log("");
        // Removal makes each cached ad single-use, so the next getAd for this type misses until a
        // refill.
        videoCacheMap.remove(requestConfig.getAdType());
        // These writes change the memoized config object, so cache loads that read it afterwards
        // request with this caller's position id and ad id.
        cacheConfig.posId=requestConfig.getPosId();
        cacheConfig.adId=requestConfig.getAdid();
        cacheConfigs.put(requestConfig.getAdType(),cacheConfig);
        imageCache.getConfig().setAdPage(requestConfig.getAdPage());
        imageCache.setCache(true);
        cacheCallBack.loaded(imageCache);
    }

    public AdConfig.CacheConfig getCacheConfigByType(int adType){
        if(cacheConfigs.containsKey(adType)){
            return cacheConfigs.get(adType);
        }
        if(splashAdCacheConfig!=null){
            // Gson's getAsJsonObject returns null for an absent key, which leads to the null
            // result below.
            JsonElement jsonElement = splashAdCacheConfig.getAsJsonObject(String.valueOf(adType));
            if(jsonElement!=null){
                // The parsed config is stored so that later calls, and changes made by getAd or
                // ImageCacheLoader, all share one object per type.
                AdConfig.CacheConfig cacheConfig=JsonUtils.fromJson(jsonElement.toString(), AdConfig.CacheConfig.class);
                cacheConfigs.put(adType,cacheConfig);
                return cacheConfig;
            }

        }
        return null;
    }

    public void initCache() {
        // isInit blocks a second call, for example from another setCacheConfig. Only the
        // empty-first-round path in loadCache clears it to allow one more run.
        if (splashAdCacheConfig == null || isLoading || isInit) {
            AdLogger.log("adSdk **** 静态图任务进行中或未配置");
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
        Set<String> cacheTypes = splashAdCacheConfig.keySet();
        // Every configured type is queued on the first round, whatever is already cached.
        needCacheTypes = new ArrayList<>(cacheTypes);
        this.cacheTypes = new ArrayList<>(cacheTypes);
        //开始拉取
        isLoading = true;
        for (String s : needCacheTypes) {
            String key = s;
            if (s.length() > 4) {
                key = s.substring(0, 4);
            }
            if (needCacheType.containsKey(key)) {
                needCacheType.get(key).add(s);
            } else {
                List<String> task = new ArrayList<>();
                task.add(s);
                needCacheType.put(key, task);
            }
        }
        // The delay is cacheDelayTime seconds, taken from AdConfigData.
        handler.sendEmptyMessageDelayed(MSG_CACHE_LOAD, 1000 * AdConfigData.getInstance().getConfig().cacheDelayTime);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replacing the JSON after the first run does not restart loading, because initCache returns
     * while isInit is set.
     */
    public void setCacheConfig(JsonObject config) {
        splashAdCacheConfig = config;
        initCache();
    }

}
