/*
 * Wraps one draw ad from the Ks ad SDK as a CAdData. Creating the object starts the request at
 * once. On success the first returned ad becomes adEntity and the callback receives this object,
 * so renderDraw may only run after onAdLoad. renderDraw places the SDK's own view in the caller's
 * container and routes show and click events to eventListener and to hit reporting, which is why
 * the text and image getters return null or 0.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.List;

/**
 * 快手Draw广告
 */
public class CAdDataKsDraw extends CAdBase<KsDrawAd> {
    private AdLoadCallback callBack;

    /**
     * super(null) leaves adEntity empty until the load listener fills it. callBack is assigned
     * before loadAd because the listener reads it.
     */
    public CAdDataKsDraw(BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(null);
        this.config = config;
        this.callBack = callback;
        loadAd();
    }

    public void loadAd() {
        // Long.parseLong throws NumberFormatException for a non-numeric position id, and that
        // exception leaves the constructor.
        KsScene.Builder mCurrentScene = new KsScene.Builder(Long.parseLong(config.getPosId()));
        KsScene scene = mCurrentScene.build();
        scene.setAdNum(1);
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    // Only the message is passed on, prefixed with "ks"; the error code is
                    // dropped.
                    callBack.onAdFail("ks" + message);
                }

            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                // A null list and an empty list both count as failure. When several ads arrive,
                // only the first is kept.
                if (adList != null && adList.size() > 0) {
                    adEntity = adList.get(0);
                    callBack.onAdLoad(CAdDataKsDraw.this);
                } else {
                    callBack.onAdFail("no ks ad !!!");
                }
            }
        });

    }


    @Override
    public int getAdType() {
        // Fixed type code for this source; config's ad type is not consulted.
        return 1020;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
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
    public String getSource() {
        return null;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup vg, List<View> cl, List<View> list) {

    }

    @Override
    public void renderDraw(ViewGroup vg) {
        super.renderDraw(vg);

        // adEntity is null until onDrawAdLoad has stored an ad.
        View drawView = adEntity.getDrawView(vg.getContext());
        if (drawView != null) {
            // The container is cleared and the view added only when the view has no parent, so a
            // second render with an already attached view leaves the layout untouched.
            if (drawView.getParent() == null) {
                vg.removeAllViews();
                vg.addView(drawView);
            }

        }
        // Set on every render; the SDK then reports show and click through this listener.
        adEntity.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (eventListener != null) {
                    // The SDK callback supplies no view, so null is passed as the clicked view.
                    eventListener.onAdClick(null);
                }
                hit("click", false);
            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onAdShow() {
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
                hit("exposure", false);
            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {

            }
        });
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }
}
