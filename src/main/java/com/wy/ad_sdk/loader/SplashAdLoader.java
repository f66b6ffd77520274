/*
 * Tries a list of ad ids in order until one splash ad loads, reporting a single success or failure
 * to the AdLoadCallback it was given. load() builds a request config from the ad info at loadPos,
 * marks it as a default ad, and fetches from SplashAdCacheManager or through AdSdkManager
 * depending on isUseCache. Each failure calls next(), which moves on to the following id or, after
 * the last one, reports "fail:" with the ids as JSON. A separate failCall hook receives the id
 * carried in a failure message.
 */
package com.wy.ad_sdk.loader;

import android.app.Activity;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.LoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdEntityHelper;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.cache.SplashAdCacheManager;
import com.wy.ad_sdk.model.splash.CAdSplashData;
import com.wy.ad_sdk.utils.AdPlanCallback;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;

import java.util.List;

public class SplashAdLoader {
    private Activity activity;
    private AdLoadCallback call;
    private List<Integer> ids;
    /**
     * Index into ids of the id being tried; it starts at 0.
     */
    private int loadPos;
    private int allCount;
    private AdEntity adEntity;

    private BaseAdRequestConfig baseAdRequestConfig;

    private boolean isUseCache;

    private AdPlanCallback<Integer> failCall;

    public SplashAdLoader(Activity activity, AdLoadCallback call, AdEntity adEntity, List<Integer> ids, BaseAdRequestConfig config, boolean isCache) {
        this.activity = activity;
        this.call = call;
        this.ids = ids;
        allCount = ids.size();
        this.adEntity = adEntity;
        this.baseAdRequestConfig = config;
        this.isUseCache = isCache;
    }

    /**
     * Advances to the next id; with a one-element list, the first failure already reaches allCount
     * and is reported.
     */
    private void next() {
        loadPos = loadPos + 1;
        if (loadPos >= allCount) {
            if (call != null) {
                call.onAdFail("fail:" + JsonUtils.getGson().toJson(ids));
                release();
            }
        } else {
            load();
        }
    }

    private final int LOAD = 1;

    private int loadCount;

    public void load() {
        if (CollectionUtils.isEmpty(ids)) {
            if (call != null) {
                call.onAdFail("ids is null");
                release();
            }
            return;
        }
        // Looks up the ad info for the current id; with no info, the whole loader fails instead of
        // moving on to the next id.
        final AdEntity.AdInfo inf = AdEntityHelper.getInstance().getAdInfo(adEntity, ids.get(loadPos));
        if (inf == null) {
            AdLogger.log("adSdk **** 打底广告策略为空 inf == null");
            call.onAdFail("load fail");
            return;
        }
        final BaseAdRequestConfig baseAdRequestConfig = SdkAdLoader.buildConfig(inf, this.baseAdRequestConfig);
        // Marks the derived config as a default ad before either source is used.
        baseAdRequestConfig.setDefaultAd(true);
        if (isUseCache) {
            SplashAdCacheManager.getInstance().getSplashAd(baseAdRequestConfig, true, new LoadCallback<CAdSplashData>() {
                @Override
                public void loadMore(int num) {
                }

                @Override
                public void noConfig() {
                }

                // A cache miss is handled like a load failure: the next id is tried.
                @Override
                public void noCache() {
                    if (ids != null && ids.size() != 0) {
                        next();
                    }
                }

                @Override
                public void loaded(CAdSplashData data) {
                    if (call != null) {
                        call.onAdLoad(data);
                        release();
                    }
                }
            });
        } else {
            final long start = System.currentTimeMillis();
            AdSdkManager.getInstance().loadSplashAd(activity, baseAdRequestConfig, new AdLoadCallback<CAdSplashData>() {
                @Override
                public void onAdLoad(CAdSplashData data) {
                    if (call != null) {
                        AdLogger.log("adSdk **** splash load suc " + inf.type);
                        call.onAdLoad(data);
                        release();
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    // A message of the form "text@id" reports the failed ad id
                    if (failCall != null) {
                        if (msg != null) {
                            // Only a message with exactly one "@" is parsed; the part after it
                            // must be an integer or parseInt throws NumberFormatException.
                            // Example: "no fill@1002" passes 1002 to failCall.
                            if (msg.split("@").length == 2) {
                                int type = Integer.parseInt(msg.split("@")[1]);
                                failCall.back(type);
                            }
                        }
                    }
                    if (ids != null && ids.size() != 0) {
                        AdLogger.log("adSdk **** load fail " + inf.type + ":" + msg);
                        next();
                    }
                }
            });
        }
    }

    public void release() {
    }

    public void setFailCall(AdPlanCallback<Integer> failCall) {
        this.failCall = failCall;
    }

}
