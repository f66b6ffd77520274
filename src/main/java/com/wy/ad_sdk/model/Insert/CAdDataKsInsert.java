/*
 * Wraps a Kuaishou interstitial. The constructor requests a single ad through the SDK load
 * manager, and `adEntity` stays null until the load callback returns a non-empty list.
 * `renderScreen` attaches the interaction listener, which logs clicks and exposures through `hit`
 * and forwards them, plus close, to `eventListener`. It then shows the ad with a default play
 * config. `renderScreen` must therefore follow a successful `onAdLoad`.
 */
package com.wy.ad_sdk.model.Insert;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;

import java.util.List;

public class CAdDataKsInsert extends CAdBase<KsInterstitialAd> {
    private AdLoadCallback<CAdData> adCallBack;
    private Activity mActivity;

    public CAdDataKsInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callBack) {
        this.config = config;
        mActivity = activity;
        adCallBack = callBack;
        source = "快手插屏";
        requestAd();
    }

    private void requestAd() {
        // A non-numeric position id throws `NumberFormatException`, which propagates out of the
        // constructor.
        long posId = Long.parseLong(config.getPosId());
        KsScene scene = new KsScene.Builder(posId)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager()
                .loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        if (adCallBack != null) {
                            adCallBack.onAdFail(s);
                        }
                    }

                    @Override
                    public void onRequestResult(int i) {

                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                        // A null or empty result is reported as a failure with the message "no
                        // ad".
                        if (list == null || list.isEmpty()) {
                            if (adCallBack != null) {
                                adCallBack.onAdFail("no ad");
                            }
                            return;
                        }
                        // This is the only assignment of `adEntity`; before it, `renderScreen`
                        // would dereference null.
                        adEntity = list.get(0);
                        if (adCallBack != null) {
                            adCallBack.onAdLoad(CAdDataKsInsert.this);
                        }
                    }
                });
    }

    @Override
    public int getAdType() {
        // Codes above 10000 lose their last digit, e.g. 10841 becomes 1084.
        if (config.getAdType() > 10000) {
            return config.getAdType() / 10;
        }
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup rootView, List list, List list1) {

    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // Each call replaces the listener, and it is set before showing so the exposure event is
        // caught.
        adEntity.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                // Unlike the other adapters, `hit` is called here with a second argument of
                // `false`.
                hit("click", false);
                if (eventListener != null) {
                    eventListener.onAdClick(null);
                }
            }

            @Override
            public void onAdShow() {
                hit("exposure", false);
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onAdClosed() {
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
            }

            @Override
            public void onPageDismiss() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onSkippedAd() {

            }
        });
        // This local `config` shadows the inherited request config field inside this method.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .build();
        adEntity.showInterstitialAd(activity, config);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
