/*
 * Loads a full-screen video ad through the KsAdSDK load manager when the object is built, and
 * plays it on demand in an activity. The loaded ad is kept as adEntity and the instance is passed
 * to the load callback. showAd(Fragment) forwards to showAd(Activity), which attaches an
 * interaction listener and then starts playback. Playback events go to rewardVideoAdListener and
 * are reported through hit. The isExposure and isClick flags stop a second exposure or click
 * report once they are set.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.List;

public class CAdVideoKsFull extends CAdVideoBase<KsFullScreenVideoAd> {

    private AdLoadCallback<CAdVideoData> callBack;

    public CAdVideoKsFull(BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callBack) {
        super(null, config);
        this.callBack = callBack;
        source = "快手全屏";
        // Loading starts only after callBack is assigned, so a missing load manager can still
        // report failure.
        loadAd();
    }

    @Override
    public void loadAd() {
        if (KsAdSDK.getLoadManager() == null) {
            if (callBack != null) {
                callBack.onAdFail("ks manager null");
            }
            return;
        }
        // A non-numeric position id throws NumberFormatException here. Unlike the reward loader,
        // no extra reward data is attached to the scene.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                callBack.onAdFail(s);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // The first ad of a non-empty list is kept; a null or empty list is reported as
                // "ks no ad".
                if (list != null && list.size() > 0) {
                    adEntity = list.get(0);
                    callBack.onAdLoad(CAdVideoKsFull.this);
                } else {
                    callBack.onAdFail("ks no ad");
                }
            }
        });
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public int getAdType() {
        return 1019;
    }

    @Override
    public void showAd(Fragment fragment) {
        // Nothing is shown when the fragment is null or not attached to an activity.
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Playback needs a loaded ad that still reports itself usable; otherwise the call does
        // nothing and no listener event fires.
        if (adEntity != null && adEntity.isAdEnable()) {
            // The listener is installed before showFullScreenVideoAd so the first play-start event
            // is caught.
            adEntity.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onVideoPlayStart() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdShow();
                    }
                    // Exposure is reported on play start only while isExposure is false, so a
                    // restarted video does not report it twice.
                    if (!isExposure) {
                        hit("exposure", false);
                        isExposure = true;
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {

                }

                @Override
                public void onVideoPlayEnd() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onVideoComplete();
                    }
                    // Unlike exposure and click, video end, close and skip send a hit every time
                    // they fire.
                    hit("video_end", false);
                }

                @Override
                public void onPageDismiss() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }
                    hit("close", false);
                }

                @Override
                public void onSkippedVideo() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onSkipped();
                    }
                    hit("skip", false);
                }

                @Override
                public void onAdClicked() {
                    // The click hit is sent once, but the listener below hears every click.
                    if (!isClick) {
                        isClick = true;
                        hit("click", false);
                    }

                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick(null);
                    }
                }
            });

            if (activity != null) {
                adEntity.showFullScreenVideoAd(activity, null);
            }
        }
    }
}
