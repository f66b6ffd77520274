/*
 * Wraps an AdSdkSplash instance as a splash ad. The constructor creates it in the config's parent
 * view and starts loading; its listener turns load, show, click and completion into SDK callbacks
 * and hit reports tagged with type code 1079. renderSplash runs the base render and then shows the
 * ad.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import pro.dxys.ad.AdSdkSplash;
import pro.dxys.ad.listener.OnAdSdkSplashListener;

public class CAdDataFmSplash extends CAdSplashBase<AdSdkSplash> {
    private Activity activity;
    private AdLoadCallback adCallBack;

    public CAdDataFmSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback adCallBack) {
        super(config);
        this.activity = activity;
        this.adCallBack = adCallBack;
        getAd();
    }

    void getAd() {
        // With no parent view, no ad is created, so adEntity stays null and adCallBack gets
        // neither a load nor a fail.
        if (config.getParentView() == null)
            return;
        adEntity = new AdSdkSplash(activity, config.getParentView(), new OnAdSdkSplashListener() {
            @Override
            public void onAdClick() {
                if (splashAdListener != null)
                    splashAdListener.onAdClicked();
                hit("click", false, getAdType());
            }

            @Override
            public void onAdLoaded() {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataFmSplash.this);
                }
            }

            @Override
            public void onAdShow() {
                if (splashAdListener != null)
                    splashAdListener.onAdShow();
                hit("exposure", false, getAdType());
            }

            // A false result is a failure sent to adCallBack with the message; a true result goes
            // to the splash listener as a skip.
            @Override
            public void onComplete(Boolean aBoolean, String msg) {
                if (!aBoolean) {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("fm fail:" + msg);
                    }
                } else {
                    if (splashAdListener != null)
                        splashAdListener.onAdSkip();
                }
            }
        });
        adEntity.load();
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup viewGroup) {
        super.renderSplash(activity, viewGroup);
        // The null check covers the case where getAd returned early without a parent view.
        if (adEntity != null)
            adEntity.show();
    }

    @Override
    public int getAdType() {
        // Fixed code, also passed to the click and exposure hits above.
        return 1079;
    }

    @Override
    public int getEcpm() {
        // Always reports an eCPM of 0 for this source.
        return 0;
    }
}
