/*
 * Keeps at most one preloaded ad per numeric ad type, plain ads in cacheMap and video ads in
 * videoCacheMap, so the mediation adapters can answer a load request at once. setConfig stores a
 * JSON object whose keys are ad-type numbers and starts initAd. initAd walks those keys one at a
 * time: loadAd requests the type at loadIndex, and only that request's callback advances loadIndex
 * and calls loadAd again, so requests never overlap. getAd and getVideoAd hand out and remove a
 * cached ad younger than thirty minutes, and in every case start one reload for that type through
 * loadOne or loadOneVideo.
 */
package com.wy.ad_sdk.bidding;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.backad.ActivityHolder;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.utils.ActivityUtils;
import com.wy.ad_sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BiddingAdCache {

    /**
     * JSON object keyed by ad type written as a decimal string; getConfigByType parses each value
     * into an AdConfig.BiddingAd.
     */
    private JsonObject config;
    /**
     * Set to true by initAd and back to false once loadAd has passed the last configured type.
     */
    private boolean isInit;
    /**
     * Parsed per-type settings, filled lazily by getConfigByType and kept across later setConfig
     * calls.
     */
    private ConcurrentHashMap<Integer, AdConfig.BiddingAd> biddingConfigs;
    /**
     * Keyed by the type the loaded ad reports through getConfig().getAdType(), not by the
     * requested type; a later load for the same key replaces the earlier ad.
     */
    private ConcurrentHashMap<Integer, CAdData> cacheMap;
    private ConcurrentHashMap<Integer, CAdVideoData> videoCacheMap;
    private static BiddingAdCache instance;

    /**
     * Resolves the activity lazily: first the top activity, then ActivityHolder.activity. It is
     * resolved again for every load and not kept.
     */
    private Activity getActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            activity = ActivityHolder.activity;
        }
        return activity;
    }

    public static BiddingAdCache getInstance() {
        if (instance == null) {
            instance = new BiddingAdCache();
        }
        return instance;
    }

    /**
     * Returns the cached ad for this type, or null, and in every branch removes the entry and
     * starts loadOne, so each cached ad is handed out at most once and the slot is refilled
     * asynchronously. Example: an ad created at t=0 and asked for at t=1,000,000 ms is returned;
     * asked for at t=2,000,000 ms it is dropped and null is returned. A null result means the
     * caller has to load an ad itself.
     */
    public CAdData getAd(int type, String posId) {
        if (cacheMap==null){
            cacheMap = new ConcurrentHashMap<>();
        }
        CAdData ad = cacheMap.get(type);
        if (ad != null) {
            // The age limit is 30 minutes, which is 1,800,000 ms, measured from the ad's own
            // creation time.
            if (System.currentTimeMillis() - ad.getCreateTime() > 30*60*1000l) {
                cacheMap.remove(type);
                loadOne(type, posId);
                return null;
            } else {
                cacheMap.remove(type);
                loadOne(type, posId);
                return ad;
            }
        } else {
            loadOne(type, posId);
            return null;
        }
    }

    /**
     * Looks up the key String.valueOf(type), for example "1062" for type 1062, parses that object
     * and memoises it; later calls return the parsed copy even after setConfig replaces the JSON.
     * A missing key returns null and is not memoised, so it is looked up again on the next call.
     */
    public AdConfig.BiddingAd getConfigByType(int type) {
        if (biddingConfigs==null){
            biddingConfigs = new ConcurrentHashMap<>();
        }
        if (biddingConfigs.containsKey(type)){
            return biddingConfigs.get(type);
        }
        if (biddingConfigs!=null){
            JsonElement jsonElement = config.getAsJsonObject(String.valueOf(type));
            if (jsonElement != null) {
                AdConfig.BiddingAd biddingAd = JsonUtils.fromJson(jsonElement.toString(), AdConfig.BiddingAd.class);
                biddingConfigs.put(type, biddingAd);
                return biddingAd;
            }
        }
        return null;
    }

    /**
     * Video counterpart of getAd: it uses the same 30-minute rule on videoCacheMap and always
     * starts a refill through loadOneVideo.
     */
    public CAdVideoData getVideoAd(int type,String posId) {
        if (videoCacheMap==null){
            videoCacheMap = new ConcurrentHashMap<>();
        }
        CAdVideoData ad = videoCacheMap.get(type);
        if (ad != null) {
            if (System.currentTimeMillis() - ad.getCreateTime() > 30*60*1000l) {
                videoCacheMap.remove(type);
                loadOneVideo(type,posId);
                return null;
            } else {
                // Inside the window the ad is still removed before it is returned, so the next
                // call gets the refilled ad or null.
                AdLogger.log("adSdk **** 未过期");
                videoCacheMap.remove(type);
                loadOneVideo(type,posId);
                return ad;
            }
        }else {
            loadOneVideo(type,posId);
            return null;
        }
    }


    /**
     * Does nothing until setConfig has supplied a config. Bumping loadGeneration before loadAd
     * lets callbacks from an earlier sequence see that they are stale and stop advancing. types is
     * a snapshot of the keys taken at this moment.
     */
    public void initAd() {
        if (config == null) {
            return;
        }
        AdLogger.log("---bidding--init");
        isInit = true;
        loadGeneration++;
        loadIndex = 0;
        types = new ArrayList<>(config.keySet());
        loadAd();
    }

    /**
     * Position in types of the request now in flight; only a callback of the current generation
     * advances it.
     */
    private int loadIndex;
    private int loadGeneration;
    /**
     * Null until the first initAd, so loadAd must not run before initAd.
     */
    private List<String> types;

    /**
     * Requests the type at loadIndex, and its success or failure callback increments loadIndex and
     * calls loadAd again. With N keys this makes N sequential requests, and call N+1 ends the
     * sequence. A setting with type 1 loads a plain 310x800 ad into cacheMap; any other value
     * loads a video ad into videoCacheMap.
     */
    public void loadAd() {
        if (loadIndex >= types.size()) {
            AdLogger.log("---bidding--init finish");
            isInit = false;
            return;
        }
        AdConfig.BiddingAd biddingAd = getConfigByType(Integer.parseInt(types.get(loadIndex)));
        // Captured per request so the callbacks can tell whether initAd started a new sequence
        // meanwhile.
        final int generation = loadGeneration;
        if (biddingAd.type==1){
            BaseAdRequestConfig baseAdRequestConfig = new BaseAdRequestConfig.Builder()
                    .setAdId(0)
                    .setAdType(Integer.parseInt(types.get(loadIndex)))
                    .setAdPage("cache")
                    .setAdWidth(310)
                    .setAdHeight(800)
                    .setPositionId(biddingAd.posId)
                    .build();
            AdSdkManager.getInstance().loadAd(getActivity(), baseAdRequestConfig, new AdLoadCallback<CAdData>() {
                @Override
                public void onAdFail(String s) {
                    AdLogger.log("---bidding--load fail:" +s);
                    if (generation != loadGeneration) {
                        return;
                    }
                    loadIndex++;
                    loadAd();
                }

                @Override
                public void onAdLoad(CAdData cAdData) {
                    AdLogger.log("---bidding--load suc:" +cAdData.getAdType());
                    if (cacheMap==null){
                        cacheMap = new ConcurrentHashMap<>();
                    }
                    // The ad is stored before the generation check, so an ad from a superseded
                    // sequence is still cached; only the chaining stops.
                    cacheMap.put(cAdData.getConfig().getAdType(),cAdData);
                    if (generation != loadGeneration) {
                        return;
                    }
                    loadIndex++;
                    loadAd();
                }
            });
        }else {
            BaseAdRequestConfig baseAdRequestConfig = new BaseAdRequestConfig.Builder()
                    .setAdId(0)
                    .setAdType(Integer.parseInt(types.get(loadIndex)))
                    .setAdPage("cache")
                    .setPositionId(biddingAd.posId)
                    .build();
            AdSdkManager.getInstance().loadVideoAd(getActivity(), baseAdRequestConfig, new AdLoadCallback<CAdVideoData>() {
                @Override
                public void onAdFail(String s) {
                    AdLogger.log("---bidding--load fail:" +s);
                    if (generation != loadGeneration) {
                        return;
                    }
                    loadIndex++;
                    loadAd();
                }

                @Override
                public void onAdLoad(CAdVideoData cAdData) {
                    AdLogger.log("---bidding--load suc:" +cAdData.getAdType());
                    if (videoCacheMap==null){
                        videoCacheMap = new ConcurrentHashMap<>();
                    }
                    // As for plain ads, the store comes before the generation check.
                    videoCacheMap.put(cAdData.getConfig().getAdType(),cAdData);
                    if (generation != loadGeneration) {
                        return;
                    }
                    loadIndex++;
                    loadAd();
                }
            });
        }
    }

    /**
     * Single background refill used by getAd. A failure is ignored, so the slot stays empty until
     * the next getAd starts another load. On success the ad is stored under its reported type, and
     * an exception from that put is only printed.
     */
    public void loadOne(int type, String posId) {
        BaseAdRequestConfig baseAdRequestConfig = new BaseAdRequestConfig.Builder()
                .setAdId(0)
                .setAdType(type)
                .setAdPage("cache")
                .setAdWidth(310)
                .setAdHeight(800)
                .setPositionId(posId)
                .build();
        AdSdkManager.getInstance().loadAd(getActivity(), baseAdRequestConfig, new AdLoadCallback<CAdData>() {
            @Override
            public void onAdFail(String s) {

            }

            @Override
            public void onAdLoad(CAdData cAdData) {
                if (cacheMap==null){
                    cacheMap = new ConcurrentHashMap<>();
                }
                try {
                    cacheMap.put(cAdData.getConfig().getAdType(),cAdData);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                cacheMap.keys();
            }
        });
    }

    /**
     * Video refill used by getVideoAd; a failure leaves the slot empty, and on success the ad is
     * stored under its reported type.
     */
    public void loadOneVideo(int type, String posId) {
        BaseAdRequestConfig baseAdRequestConfig = new BaseAdRequestConfig.Builder()
                .setAdId(0)
                .setAdType(type)
                .setAdPage("cache")
                .setPositionId(posId)
                .build();
        AdSdkManager.getInstance().loadVideoAd(getActivity(), baseAdRequestConfig, new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdFail(String s) {

            }

            @Override
            public void onAdLoad(CAdVideoData cAdData) {
                if (videoCacheMap==null){
                    videoCacheMap = new ConcurrentHashMap<>();
                }
                videoCacheMap.put(cAdData.getConfig().getAdType(),cAdData);
            }
        });
    }

    /**
     * Replaces the config and restarts the preload sequence at the first key. Types already parsed
     * into biddingConfigs keep their old settings.
     */
    public void setConfig(JsonObject jsonObject) {
        this.config = jsonObject;
        initAd();
    }
}
