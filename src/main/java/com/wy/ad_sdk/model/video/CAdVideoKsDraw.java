/*
 * Loads a single draw-style video ad through the KsAdSDK load manager as soon as the object is
 * built, and later places the ad's view into a caller's container. The constructor stores the load
 * callback before calling loadAd, so success or failure is reported through it. On success the
 * first returned ad becomes adEntity and the instance itself is passed to onAdLoad. renderDraw
 * must run only after that success, because it reads adEntity to build the view and to send
 * interaction events to rewardVideoAdListener and hit.
 */
package com.wy.ad_sdk.model.video;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.List;

/**
 * 快手 draw信息流
 **/
public class CAdVideoKsDraw extends CAdVideoBase<KsDrawAd> {

    private AdLoadCallback callBack;

    public CAdVideoKsDraw(BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callBack) {
        super(null, config);
        this.callBack = callBack;
        source = "快手draw";
        // Loading starts here, after callBack and source are set, so an early failure such as a
        // missing load manager still reaches the callback.
        loadAd();
    }

    @Override
    public void loadAd() {
        // Without a load manager no request is made, the caller gets "ks manager null" and
        // adEntity stays unset.
        if (KsAdSDK.getLoadManager() == null) {
            if (callBack != null) {
                callBack.onAdFail("ks manager null");
            }
            return;
        }
        // The position id must parse as a long; a non-numeric id throws NumberFormatException here
        // instead of reaching onAdFail.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).build();
        scene.setAdNum(1);
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onAdFail("ks" + s);
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                // Only the first ad is kept, even if more come back; a null or empty list counts
                // as a failure.
                if (list != null && list.size() > 0) {
                    adEntity = list.get(0);
                    callBack.onAdLoad(CAdVideoKsDraw.this);
                } else {
                    callBack.onAdFail("no ks ad !!!");
                }
            }
        });
    }


    @Override
    public void showAd(Fragment fragment) {

    }

    @Override
    public void renderDraw(ViewGroup rootView) {
        super.renderDraw(rootView);
        View drawView = adEntity.getDrawView(rootView.getContext());
        // The view is attached only when it exists and has no parent. The container's old children
        // are cleared first, and a view already attached elsewhere leaves the container as it was.
        if (drawView != null && drawView.getParent() == null) {
            rootView.removeAllViews();
            rootView.addView(drawView);
        }
        // The listener is set even when the view was not attached; click and show send a hit on
        // every callback.
        adEntity.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                hit("click", false);
            }

            @Override
            public void onAdShow() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
                hit("exposure", false);

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onVideoPlayError() {

            }

            @Override
            public void onVideoPlayEnd() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
            }
        });
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    @Override
    public int getAdType() {
        return 1020;
    }
}
