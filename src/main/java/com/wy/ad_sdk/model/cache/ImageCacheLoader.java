/*
 * Loads image ads for a list of ad-type strings, one at a time, and passes each loaded ad to a
 * LoadListener. start() posts a message that runs load() for the current position on the handler's
 * thread. load() reads the type's config from ImageAdCacheManager and works out the ad's width and
 * height from it. The loader then retries the type once on failure or advances through next().
 * After a success, later types whose ecpm is below the loaded one's are skipped. When the list is
 * used up, onFinish fires once and release() clears all state, so an instance runs once.
 */
package com.wy.ad_sdk.model.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.LoadListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.task.AdConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.Ui;

import java.util.List;

public class ImageCacheLoader {

    private Activity activity;
    private LoadListener call;
    /**
     * This list is cleared on release. ImageAdCacheManager passes copies for this reason.
     */
    private List<String> types;
    private int loadPos;
    private int loadCount;
    private int allCount;
    private Handler handler;
    private final int LOAD = 1;
    private long hitTime;
    private int reloadCount;
    /**
     * Raised to the ecpm of each successful load. The list is processed in order, so for example a
     * success at ecpm 50 skips a later type at 30.
     */
    private int maxEcpm;

    public ImageCacheLoader(Activity activity, LoadListener call, List<String> types) {
        this.activity = activity;
        this.call = call;
        this.types = types;
        maxEcpm = 0;
        // Captured before release() empties types, so next() can still end the run.
        allCount = types.size();
        initHandler();
    }

    private synchronized void finishTask() {
        loadCount += 1;
        if (loadCount >= allCount) {
            //任务结束
            if (call != null) {
                call.onFinish();
                release();
            }
        }
    }

    private void initHandler() {
        // The handler runs on the looper of the thread that builds the loader. Returning false
        // leaves the message to the default handling.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == LOAD) {
                    //开始拉取
                    load();
                }
                return false;
            }
        });
    }

    private void load() {
        // An empty half still reports onFinish once, and ImageAdCacheManager counts on this.
        if(CollectionUtils.isEmpty(types)){
            if (call != null) {
                call.onFinish();
                release();
            }
            return;
        }
        AdConfig.CacheConfig cacheConfig = ImageAdCacheManager.getInstance().getCacheConfigByType(Integer.parseInt(types.get(loadPos)));
        // A type with no config is skipped without a request.
        if (cacheConfig==null){
            next();
            return;
        }
        if (cacheConfig.ecpm < maxEcpm) {
            AdLogger.log("adSdk cacheLoader **** < maxEcpm:" + maxEcpm + "" + cacheConfig.ecpm);
            next();
            return;
        }
        // A width of 0 defaults to 310.
        if(cacheConfig.width==0){
            cacheConfig.width=310;
        }
        // A negative width means screen width minus that many dp. For example, -20 on a 1080-pixel
        // screen at density 3 gives 1080 - 60 = 1020. The result is written into the shared config
        // object, so later loads of the type use the pixel value directly.
        if(cacheConfig.width<0){
            cacheConfig.width=Ui.getScreenWidth()-Ui.dpToPx(Math.abs(cacheConfig.width));
        }
        // Height is the width times the config's height factor, truncated to int below. For
        // example, 1020 * 0.5 gives 510.
        float height = cacheConfig.width*cacheConfig.height;
        BaseAdRequestConfig requestConfig = new BaseAdRequestConfig.Builder()
                .setAdId(cacheConfig.adId)
                .setAdType(Integer.parseInt(types.get(loadPos)))
                .setAdPage("cache")
                .setAdWidth(cacheConfig.width)
                .setAdHeight((int)height)
                .setPositionId(cacheConfig.posId)
                .build();

        hitTime = System.currentTimeMillis();
        AdSdkManager.getInstance().loadAd(activity, requestConfig, new AdLoadCallback<CAdData>() {
            @Override
            public void onAdFail(String msg) {
                if (types == null || types.size() == 0) {
                    return;
                }
                AdLogger.log("adSdk imageCacheLoader **** fail:" + Integer.parseInt(types.get(loadPos)) + ", msg:" + msg);
                if (reloadCount == 0) {
                    reloadCount += 1;
                    // A failure re-posts LOAD for the same loadPos once. A second failure moves on
                    // to the next type.
                    handler.sendEmptyMessage(LOAD);
                } else {
                    reloadCount = 0;
                    next();
                }
            }

            @Override
            public void onAdLoad(CAdData data) {
                // After release() types is null, so a result that arrives late is ignored.
                if (types == null || types.size() == 0) {
                    return;
                }
                if (call != null) {
                    call.onLoad(data);
                }
                // This reads the config captured for this request, so the new threshold is the
                // ecpm of the type that just loaded.
                maxEcpm = cacheConfig.ecpm;
                AdLogger.log("adSdk imageCacheLoader **** success:" + Integer.parseInt(types.get(loadPos))+""+maxEcpm);
                reloadCount = 0;
                next();
            }
        });
    }

    /**
     * Finishing through call guarantees that onFinish runs once, because release() then sets call
     * to null.
     */
    private void next() {
        loadPos += 1;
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
        call = null;
        activity = null;
        if (types != null) {
            types.clear();
            types = null;
        }
        if (handler != null) {
            // Dropping queued LOAD messages stops load() from running on cleared fields.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void start() {
        handler.sendEmptyMessage(LOAD);
    }
}
