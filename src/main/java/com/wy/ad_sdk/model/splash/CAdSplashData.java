/*
 * Contract shared by splash-ad wrappers, exposing the ad object, its config, creation time, eCPM,
 * ad type and cache flag, plus the render and listener hooks.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.wy.ad_sdk.callback.SplashListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

public interface CAdSplashData<T> {
    T getAdEntity();

    BaseAdRequestConfig getConfig();

    long getCreateTime();

    int getEcpm();

    boolean isCache();

    int getAdType();
    void renderSplash(Activity activity, ViewGroup container);

    void setCache(boolean cache);

    void setSplashAdListener(SplashListener listener);

}
