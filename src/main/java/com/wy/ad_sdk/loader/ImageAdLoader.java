/*
 * Tries a list of ad ids one after another until one yields an ad, reporting a single success or a
 * single final failure to its caller. Each attempt runs from a LOAD message on a Handler, looks up
 * the ad info for the id at loadPos, and loads it through either the image cache or a live SDK
 * request. A failure advances loadPos through next, which posts the next LOAD. release drops the
 * callback, ids and handler, after which late results are ignored.
 */
package com.wy.ad_sdk.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.LoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdEntityHelper;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.model.AdEntity;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.cache.ImageAdCacheManager;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;

import java.util.List;

public class ImageAdLoader {
    private AdLoadCallback call; //回调
    private Activity activity;
    private List<Integer> ids;
    /**
     * Size of ids at construction; next ends the run once loadPos reaches it.
     */
    private int allCount;
    private int loadPos;
    private AdEntity adEntity;
    private BaseAdRequestConfig baseAdRequestConfig;
    private Handler handler;
    private final int LOAD = 0x01;
    private int loadCount;
    private boolean isUseCache;

    /**
     * The Handler gets no Looper argument, so it binds to the constructing thread's Looper; that
     * thread must have one, and all loads run on it.
     */
    public ImageAdLoader(Activity activity, AdLoadCallback call, AdEntity adEntity, List<Integer> ids, BaseAdRequestConfig baseAdRequestConfig, boolean isUseCache) {
        this.activity = activity;
        this.call = call;
        this.ids = ids;
        this.allCount = ids.size();
        this.adEntity = adEntity;
        this.baseAdRequestConfig = baseAdRequestConfig;
        this.isUseCache = isUseCache;
        initHandler();
    }


    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == LOAD) {
                    load();
                }
                return false;
            }
        });
    }

    /**
     * An empty ids list fails at once with "ids is null"; missing ad info for the current id fails
     * without trying the remaining ids.
     */
    private void load() {
        if (CollectionUtils.isEmpty(ids)) {
            if (call != null) {
                call.onAdFail("ids is null");
                release();
            }
            return;
        }
        final AdEntity.AdInfo inf = AdEntityHelper.getInstance().getAdInfo(adEntity, ids.get(loadPos));
        if (inf == null) {
            AdLogger.log("adSdk **** 打底广告策略为空 inf == null");
            call.onAdFail("load fail");
            return;
        }
        BaseAdRequestConfig config = SdkAdLoader.imageBuildConfig(inf, baseAdRequestConfig);
        // Marks the request as a fallback ad before it is sent.
        config.setDefaultAd(true);
        if (isUseCache) {
            ImageAdCacheManager.getInstance().getAd(activity, config, new LoadCallback<CAdData>() {
                @Override
                public void loaded(CAdData data) {
                    if (call != null) {
                        AdLogger.log("adSdk **** image load" + (data.isCache() ? " cache " : " ") + inf.type);
                        call.onAdLoad(data);
                        release();
                    }
                }

                @Override
                public void loadMore(int nextPageNo) {

                }

                @Override
                public void noCache() {
                    if (ids == null || ids.size() == 0)
                        return;
                    next();
                }

                @Override
                public void noConfig() {

                }

            });
        } else {
            AdSdkManager.getInstance().loadAd(activity, config, new AdLoadCallback<CAdData>() {
                @Override
                public void onAdLoad(CAdData data) {
                    if (call != null) {
                        AdLogger.log("adSdk **** image load suc " + inf.type);
                        call.onAdLoad(data);
                        release();
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    // release clears and nulls ids, so this check drops a failure that arrives
                    // after the loader was released.
                    if (ids == null || ids.size() == 0)
                        return;
                    AdLogger.log("adSdk **** load fail " + inf.type + ":" + msg);
                    next();
                }
            });
        }
    }

    /**
     * With ids [3,7], the first failure moves loadPos to 1 and posts LOAD. The second moves it to
     * 2, which reaches allCount, so the caller gets "fail:[3,7]".
     */
    private void next() {
        loadPos++;
        if (loadPos >= allCount) {
            if (call != null) {
                call.onAdFail("fail:" + JsonUtils.getGson().toJson(ids));
                release();
            }
        } else {
            if (handler != null) {
                // Posting a message runs the retry as a fresh handler task, not inside the failed
                // request's callback.
                handler.sendEmptyMessage(LOAD);
            }
        }
    }

    /**
     * Can run more than once, since each field is null-checked or just set to null. The ids list
     * is cleared in place, so the caller's list is emptied.
     */
    public void release() {
        call = null;
        activity = null;
        if (ids != null) {
            ids.clear();
            ids = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Must run before release, because release sets handler to null.
     */
    public void start() {
        handler.sendEmptyMessage(LOAD);
    }
}
