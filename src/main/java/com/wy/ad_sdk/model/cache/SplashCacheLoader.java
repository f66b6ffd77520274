/*
 * Loads splash ads for SplashAdCacheManager one ad type at a time, stepping through its list of
 * type strings with handler messages. Each step looks up the type's cache settings and requests an
 * ad with page "cache". A failed type is retried once before moving on, and each loaded ad is
 * passed to the listener's onLoad. When the list runs out, or is empty from the start, it calls
 * onFinish once and releases its listener, activity, list and handler, so an instance runs a
 * single time.
 */
package com.wy.ad_sdk.model.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.LoadListener;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.splash.CAdSplashData;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.utils.CollectionUtils;

import java.util.List;

/**
 *
 * @description 开屏 缓存加载
 *
 */

public class SplashCacheLoader {

    private Activity activity;

    private LoadListener call;

    /**
     * Fixed at construction as the list size; next compares loadPos against it.
     */
    private int allCount;

    /**
     * Index into types of the type being loaded; only next advances it.
     */
    private int loadPos;

    private List<String> types;
    /**
     * 加载
     */
    private final int LOAD = 1;

    private int loadCount;

    private Handler handler;

    /**
     * Retries already made for the current type: 0 or 1.
     */
    private int reloadCount;

    private long hitTime;


    /**
     * The list belongs to this loader and is cleared on release. The handler is bound to the
     * constructing thread's looper, so loads and retries run on that thread.
     */
    public SplashCacheLoader(Activity activity, LoadListener call, List<String> types) {
        this.activity = activity;
        this.call = call;
        this.types = types;
        allCount = types.size();
        initHandler();
    }

    private synchronized void finishTask() {
        loadCount++;
        if (loadCount >= allCount) {
            if (call != null) {
                call.onFinish();
                release();
            }
        }

    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case LOAD:
                        load();
                        break;

                }
                return false;
            }
        });
    }


    private void load() {
        if (CollectionUtils.isEmpty(types)) {
            if (call != null) {
                call.onFinish();
                release();
            }
            return;
        }

        AdConfig.CacheConfig config = SplashAdCacheManager.getInstance().getCacheConfigByType(Integer.parseInt(types.get(loadPos)));
        // Types without cache settings are skipped without a request.
        if (config == null) {
            next();
            return;
        }

        // adId and posId come from the memoized settings, which getSplashAd overwrites with the
        // ids of the last real request for this type.
        BaseAdRequestConfig requestConfig = new BaseAdRequestConfig.Builder().
                setAdId(config.adId).setAdType(Integer.parseInt(types.get(loadPos))).setAdPage("cache").setPositionId(config.posId).build();

        hitTime = System.currentTimeMillis();
        AdSdkManager.getInstance().loadSplashAd(activity, requestConfig, new AdLoadCallback<CAdSplashData>() {
            @Override
            public void onAdFail(String msg) {
                // Callbacks that arrive after release find types null and are ignored.
                if (types == null || types.size() == 0) return;
                AdLogger.log("adSdk splashCacheLoader **** fail:" + Integer.parseInt(types.get(loadPos)) + ", msg:" + msg);

                // 失败后重试一次，仍失败则加载下一个
                if (reloadCount == 0) {
                    // Example: a first failure sets reloadCount to 1 and reposts LOAD for the same
                    // loadPos; a second failure resets it to 0 and moves to the next type.
                    reloadCount++;
                    handler.sendEmptyMessage(LOAD);

                } else {
                    reloadCount = 0;
                    next();
                }
            }

            @Override
            public void onAdLoad(CAdSplashData cAdData) {
                if (types == null || types.size() == 0) return;
                if (call != null) {
                    call.onLoad(cAdData);
                }
                AdLogger.log("adSdk splashCacheLoader **** success:" + Integer.parseInt(types.get(loadPos)));
                reloadCount = 0;
                next();
            }
        });
    }

    private void next() {
        // Every type passes through here once, after success, a second failure or missing
        // settings; reaching allCount ends the run.
        loadPos++;
        if (loadPos >= allCount) {
            if (call != null) {
                call.onFinish();
                release();
            }
        } else {
            handler.sendEmptyMessage(LOAD);
        }
    }

    private void release() {
        // Nulling call stops any further onLoad or onFinish from this instance, and removing
        // messages drops a pending retry or next load.
        call = null;
        activity = null;
        if (types != null) {
            types.clear();
            types = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    public void start() {
        handler.sendEmptyMessage(LOAD);
    }

}
