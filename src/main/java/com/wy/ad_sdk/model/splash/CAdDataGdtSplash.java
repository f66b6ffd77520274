/*
 * Wraps a SplashAD as a splash ad. The constructor only fetches the ad, and onADLoaded reports
 * success; the ad is shown only when renderSplash hands it the container. Listener events become
 * hit reports tagged 1006 plus splash-listener calls, with dismissal reported as "close" and then
 * time over. A no-ad result reaches both the splash listener, with message and code, and the load
 * callback.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

public class CAdDataGdtSplash extends CAdSplashBase<SplashAD> {
    private final AdLoadCallback<CAdSplashData> mCallBack;

    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> callBack) {
        super(null, config);
        this.mCallBack = callBack;
        loadAd(activity, config);
    }

    private void loadAd(Activity activity, BaseAdRequestConfig config) {
        adEntity = new SplashAD(activity, config.getPosId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Dismissal is reported as "close" first, then passed to the listener as time
                // over.
                hit("close", false, 1006);
                if (splashAdListener != null)
                    splashAdListener.onAdTimeOver();
            }

            @Override
            public void onNoAD(AdError adError) {
                if (splashAdListener != null) {
                    // The listener gets both message and code; the load callback below gets the
                    // message only.
                    splashAdListener.onError("gdt no ad , msg = " + adError.getErrorMsg() + ", code = " + adError.getErrorCode());
                }
                if (mCallBack != null) {
                    mCallBack.onAdFail(adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                hit("click", false, 1006);
                if (splashAdListener != null)
                    splashAdListener.onAdClicked();
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {
                hit("exposure", false, 1006);
                if (splashAdListener != null)
                    splashAdListener.onAdShow();
            }

            @Override
            public void onADLoaded(long l) {
                if (mCallBack != null) {
                    mCallBack.onAdLoad(CAdDataGdtSplash.this);
                }
            }
        });
        // fetchAdOnly loads without showing; showAd in renderSplash does the display, so it
        // belongs after onAdLoad.
        adEntity.fetchAdOnly();
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup viewGroup) {
        adEntity.showAd(viewGroup);
    }

    @Override
    public int getAdType() {
        // The same code the listener passes to every hit call.
        return 1006;
    }
}
