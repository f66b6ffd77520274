/*
 * Sets up a splash ad object typed on WindSplashAD. The constructor keeps the load callback and
 * calls loadAd with the activity and config. renderSplash runs only the base behaviour, and
 * getAdType returns 1070.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

public class CAdDataSigMobSplash extends CAdSplashBase<WindSplashAD> {

    private final AdLoadCallback<CAdSplashData> mCallBack;

    public CAdDataSigMobSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> callBack) {
        super(null, config);
        this.mCallBack = callBack;

        loadAd(activity, config);
    }

    private void loadAd(Activity activity, BaseAdRequestConfig config) {
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        super.renderSplash(activity, parentView);

    }

    @Override
    public int getAdType() {
        return 1070;
    }
}
