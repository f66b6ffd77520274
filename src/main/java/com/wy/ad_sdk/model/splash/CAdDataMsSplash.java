/*
 * Loads a splash ad through SplashAdLoader as soon as the object is built. The loader gets the
 * container from config.getParentView() and the position id, so it places the ad itself, and
 * renderSplash only runs the base behaviour. A successful load is reported to the AdLoadCallback,
 * and only after that is a click listener attached. Exposure, skip and time-over events notify
 * splashAdListener and record matching hits tagged with getAdType().
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;

public class CAdDataMsSplash extends CAdSplashBase<ISplashAd> {

    private Activity activity;
    private AdLoadCallback<CAdSplashData> callBack;

    public CAdDataMsSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> adLoadCallback) {
        super(null, config);
        this.activity = activity;
        this.callBack = adLoadCallback;
        getAd();
    }

    private void getAd() {
        AdLogger.log
                ("adSdk **** splash load tt getAd ");
        // Without a container the loader cannot be built, so the load fails at once with an empty
        // message.
        if (config.getParentView() == null) {
            if (callBack != null) {
                callBack.onAdFail("");
            }
            return;
        }
        SplashAdLoader loader = new SplashAdLoader(activity, config.getParentView(), config.getPosId(), new SplashAdListener() {
            @Override
            public void onAdReady(ISplashAd splashAd) {

            }

            @Override
            public void onAdPresent(ISplashAd splashAd) {

            }

            @Override
            public void onAdError() {
                if (callBack != null) {
                    callBack.onAdFail("");
                }
            }

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdRenderFail(String s, int i) {

            }

            @Override
            public void onAdPlatformError(AdPlatformError adPlatformError) {

            }

            @Override
            public void onAdLoaded(ISplashAd iSplashAd) {

                // A null ad counts as a failure, and the callback gets an empty message.
                if (iSplashAd == null) {
                    if (callBack != null) {
                        callBack.onAdFail("");
                    }
                    return;
                }

                // With no load callback the method returns before attaching the interaction
                // listener, so clicks are then neither forwarded nor recorded.
                if (callBack == null) {
                    return;
                }

                // The load is reported before the click listener is set, so the callback already
                // sees the ad as loaded while clicks are not yet wired.
                callBack.onAdLoad(CAdDataMsSplash.this);

                iSplashAd.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (splashAdListener != null) {
                            splashAdListener.onAdClicked();
                        }
                        hit("click", false, getAdType());
                    }
                });
            }

            @Override
            public void onAdExposure() {
                if (splashAdListener != null) {
                    splashAdListener.onAdShow();
                }

                hit("exposure", false, getAdType());
            }

            @Override
            public void onAdSkip(ISplashAd splashAd) {
                if (splashAdListener != null) {
                    splashAdListener.onAdSkip();
                }
                hit("skip", false, getAdType());
            }

            @Override
            public void onAdTimeOver(ISplashAd splashAd) {
                if (splashAdListener != null) {
                    splashAdListener.onAdTimeOver();
                }

                // Time over records a "timeover" hit in addition to notifying the listener.
                hit("timeover", false, getAdType());
            }
        }, 4000);
        loader.loadAd();
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        // The loader already received the container at load time, so nothing else is attached
        // here.
        super.renderSplash(activity, parentView);

    }

    @Override
    public int getAdType() {
        return 1085;
    }
}
