/*
 * Loads a splash ad into a container and turns its lifecycle into AdOutcomeCallback success or
 * failure. create stores the request parameters and the listener, the setters add optional
 * callbacks, and load starts the SDK request. On success the ad is stored, reported, given a
 * splash listener and rendered; on failure only failCallback is told.
 */
package com.wy.ttacg.ad.loader;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.base.utils.DataCallback;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.SplashListener;
import com.wy.ad_sdk.loader.SdkAdLoader;
import com.wy.ad_sdk.model.splash.CAdSplashData;
import com.wy.ttacg.ad.callback.AdOutcomeCallback;

public class SplashAdLoader2 {
    private Activity activity;
    private DataCallback<String> failCallback;
    private DataCallback<CAdSplashData> successCallback;
    private String adPage;
    private int position;
    private ViewGroup container;
    private int posId;
    private AdOutcomeCallback listener;
    private CAdSplashData adData;

    public static SplashAdLoader2 create(@NonNull Activity activity, String adPage, int position, ViewGroup container, int posId, AdOutcomeCallback listener) {
        SplashAdLoader2 loader = new SplashAdLoader2();
        loader.activity = activity;
        loader.adPage = adPage;
        loader.position = position;
        loader.container = container;
        loader.posId = posId;
        loader.listener = listener;
        return loader;
    }

    public SplashAdLoader2 setFailCallback(DataCallback<String> failCallback) {
        this.failCallback = failCallback;
        return this;
    }

    public SplashAdLoader2 load() {
        // Both callbacks are read when the result arrives, so they can be set after load as long
        // as that happens before the SDK answers.
        SdkAdLoader.loadSplash(activity, posId, container, adPage, position, new AdLoadCallback<CAdSplashData>() {
                    @Override
                    public void onAdLoad(CAdSplashData adData1) {
                        adData = adData1;
                        if (successCallback != null)
                            successCallback.back(adData1);

                        adData1.setSplashAdListener(new SplashListener() {
                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdClicked() {
                                // A click is the only event reported as success; showing the ad
                                // reports nothing.
                                if (listener != null)
                                    listener.onSuccess();
                            }

                            @Override
                            public void onAdSkip() {
                                // Skipping, timing out and errors are all reported through
                                // onFailure.
                                if (listener != null)
                                    listener.onFailure();
                            }

                            @Override
                            public void onAdTimeOver() {
                                if (listener != null)
                                    listener.onFailure();
                            }

                            @Override
                            public void onError(String s) {
                                if (listener != null)
                                    listener.onFailure();

                            }
                        });

                        // The listener is attached before renderSplash, so events raised while
                        // rendering reach it.
                        adData1.renderSplash(activity, container);
                    }


                    @Override
                    public void onAdFail(String errorMsg) {
                        // A load failure goes only to failCallback and the outcome listener hears
                        // nothing, so code waiting on it should also set a fail callback.
                        if (null != failCallback) {
                            failCallback.back(errorMsg);
                        }
                    }

                }
        );

        return this;
    }


    public SplashAdLoader2 setSuccessCallback(DataCallback<CAdSplashData> successCallback) {
        this.successCallback = successCallback;
        return this;
    }
}
