/*
 * Loads and shows a reward video through WNAdSdk. The constructor starts loading at once. onLoad
 * stores the ad and reports it to the callback, and onError passes only the message.
 * showAd(Activity) attaches a listener that forwards show, click, close, completion and verified
 * reward events and records hits, then shows the ad.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

public class CAdVideoYlbReward extends CAdVideoBase<WNRewardVideoAd> {

    /**
     * May be null; checked before each use.
     */
    private AdLoadCallback<CAdVideoData> callBack;
    private Activity activity;

    public CAdVideoYlbReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(null, config);
        callBack = callback;
        this.activity = activity;

        loadAd();
    }

    /**
     * Unlike the other video classes, the ad type is returned unchanged.
     */
    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void loadAd() {

        WNAdSlot slot = new WNAdSlot.Builder()
                .setSlotId(config.getPosId())
                .setOrientation(1)
                .build();

        // adEntity is assigned only on success, so a show before a successful load returns without
        // doing anything.
        WNAdSdk.getAdManager().loadRewardVideoAd(slot, new WNRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onAdFail(message);
                }
            }

            @Override
            public void onLoad(WNRewardVideoAd ad) {
                adEntity = ad;
                if (callBack != null) {
                    callBack.onAdLoad(CAdVideoYlbReward.this);
                }
            }
        });

    }

    /**
     * Returns when nothing is loaded; otherwise delegates, and the activity version also returns
     * on a null activity.
     */
    @Override
    public void showAd(Fragment fragment) {
        if (adEntity == null) {
            return;
        }
        showAd(fragment.getActivity());
    }

    private boolean isStart;

    @Override
    public void showAd(Activity activity) {
        // The base handling runs before the null checks, so it happens even when nothing is shown.
        super.showAd(activity);
        if (activity == null) {
            return;
        }
        if (adEntity == null) {
            return;
        }
        adEntity.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
            @Override
            public void onAdShow() {
                if (!isStart) {
                    isStart = true;

                }

                // Exposure is recorded on every onAdShow callback, not just the first.
                hit("exposure", false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }


            }

            @Override
            public void onAdClick() {

                // Every click is recorded and forwarded.
                hit("click", false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
            }

            // Close is forwarded without recording a hit.
            @Override
            public void onAdClose() {

                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }

            }

            @Override
            public void onRewardVerify(boolean verify, int rewardAmount, String rewardName) {
                // A reward reaches the listener only when the SDK verified it.
                if (verify && rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward();
                }
            }
        });

        adEntity.showRewardVideoAd(activity);
    }

    @Override
    public int getRenderType() {

        return 1;
    }

}
