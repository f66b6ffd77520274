/*
 * Loads and shows a splash ad in one step through the analytics SDK's AdRequest. renderSplash
 * builds a request for the configured position id using the given container. The SDK listener then
 * forwards error, click, exposure, dismiss and skip events to splashAdListener and records click,
 * exposure, close and skip hits tagged with getAdType(). No load callback is involved, so a
 * failure reaches the host only through splashAdListener.onError.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.analytics.sdk.client.AdError;
import com.analytics.sdk.client.AdRequest;
import com.analytics.sdk.client.splash.SplashAdListener2;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

public class CAdDataJHSplash extends CAdSplashBase<AdRequest> {

    public CAdDataJHSplash(BaseAdRequestConfig config) {
        // Passes null as the initial ad entity, and adEntity is never assigned here; the AdRequest
        // lives only in a local variable of renderSplash.
        super(null, config);
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        final AdRequest adRequest = new AdRequest.Builder(activity)
                .setCodeId(config.getPosId())//代码位ID
                .setAdContainer(parentView)//广告的承载容器
                .build();
        adRequest.loadSplashAd(new SplashAdListener2() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdError(AdError error) {
                if (splashAdListener != null) {
                    splashAdListener.onError("jh no ad , msg = " + error.getErrorMessage() + ", code = " + error.getErrorCode());
                }
            }

            @Override
            public void onAdClicked() {
                hit("click", false, getAdType());
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdExposure() {
                hit("exposure", false, getAdType());
                if (splashAdListener != null) {
                    splashAdListener.onAdShow();
                }
            }

            @Override
            public void onAdDismissed() {
                // A dismissal reaches the listener as the ad's time running out. The request is
                // then recycled only if it has not been recycled already, and the container is
                // emptied so the splash view does not stay on screen.
                hit("close", false, getAdType());
                if (splashAdListener != null) {
                    splashAdListener.onAdTimeOver();
                }
                if (!adRequest.isRecycled()) {
                    adRequest.recycle();
                }
                parentView.removeAllViews();
            }

            @Override
            public void onAdSkip() {
                // Skip runs the listener's own default handling first, then notifies the host and
                // records the hit.
                super.onAdSkip();
                if (splashAdListener != null) {
                    splashAdListener.onAdSkip();
                }
                hit("skip", false, getAdType());
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                super.onAdTick(millisUntilFinished);
            }
        });
    }

    @Override
    public int getAdType() {
        return 1058;
    }
}
