/*
 * Starts loading one splash ad through KsAdSDK's load manager as soon as the object is built, and
 * shows it later. loadAd reports failure or success to the AdLoadCallback and keeps the loaded ad
 * in adEntity. renderSplash turns that ad into a view, makes it the container's only child, and
 * forwards click, show, end, error and skip events to splashAdListener. renderSplash dereferences
 * adEntity, so it needs a prior onAdLoad.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

public class CAdDataKsSplash extends CAdSplashBase<KsSplashScreenAd> {
    private Activity mActivity;
    private final AdLoadCallback<CAdSplashData> mCallBack;

    public CAdDataKsSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> callBack) {
        super(null, config);
        this.mCallBack = callBack;
        this.mActivity = activity;

        loadAd(activity, config);
    }

    private void loadAd(Activity activity, BaseAdRequestConfig config) {
        KsLoadManager adRequestManager = KsAdSDK.getLoadManager();
        // When the SDK returns no load manager, the load stops here and the callback gets
        // "adRequestManager is null"; no request is attempted.
        if (adRequestManager == null) {
            if (mCallBack != null) {
                mCallBack.onAdFail("adRequestManager is null");
            }
            return;
        }
        // The position id must parse as a long, and only one ad is requested for it. A value such
        // as "abc" makes Long.parseLong throw NumberFormatException out of the constructor.
        long posId = Long.parseLong(config.getPosId());
        KsScene splashScene = new KsScene.Builder(posId)
                .adNum(1)
                .build();
        adRequestManager.loadSplashScreenAd(splashScene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onError(int code, String msg) {
                if (mCallBack != null) {
                    mCallBack.onAdFail(msg);
                }
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                // adEntity is stored only when a callback exists. A null ad is reported as a
                // failure instead of a load.
                if (mCallBack != null) {
                    if (ad == null) {
                        mCallBack.onAdFail("ad is null");
                        return;
                    }
                    CAdDataKsSplash.this.adEntity = ad;
                    mCallBack.onAdLoad(CAdDataKsSplash.this);
                }
            }
        });
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        super.renderSplash(activity, parentView);
        //获取开屏
        if (parentView != null) {
            // The view is built with the activity captured at construction, not with the activity
            // passed to this method.
            View view = adEntity.getView(mActivity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // Only click and show start record hits, using the two-argument hit form; end,
                    // show error and skip just notify the listener.
                    hit("click", false);
                    if (splashAdListener != null) {
                        splashAdListener.onAdClicked();
                    }
                }

                @Override
                public void onAdShowError(int i, String s) {
                    if (splashAdListener != null) {
                        // A show error gives the host the same onAdTimeOver signal as a normal end
                        // in onAdShowEnd.
                        splashAdListener.onAdTimeOver();
                    }
                }

                @Override
                public void onAdShowStart() {
                    hit("exposure", false);
                    if (splashAdListener != null) {
                        splashAdListener.onAdShow();
                    }
                }

                @Override
                public void onAdShowEnd() {
                    if (splashAdListener != null) {
                        splashAdListener.onAdTimeOver();
                    }
                }

                @Override
                public void onSkippedAd() {
                    if (splashAdListener != null) {
                        splashAdListener.onAdSkip();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }
            });
            // Clearing the container first leaves the splash view as its only child.
            parentView.removeAllViews();
            parentView.addView(view);
        }
    }

    @Override
    public int getAdType() {
        return 1073;
    }
}
