/*
 * Loads a rewarded video through the AdRequest/RewardAdController SDK and forwards its playback
 * events to the reward-video listener and to hit reports. The constructor starts the load, but
 * adEntity is filled in only when onAdLoaded delivers the controller, so showing before that does
 * nothing. Load success or failure is reported through the untyped AdLoadCallback.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.analytics.sdk.client.AdError;
import com.analytics.sdk.client.AdRequest;
import com.analytics.sdk.client.video.RewardAdController;
import com.analytics.sdk.client.video.RewardVideoAdListener3;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

public class CAdVideoJHReward extends CAdVideoBase<RewardAdController> {

    private AdLoadCallback adCallBack;
    private Activity activity;

    public CAdVideoJHReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback adCallBack) {
        super(null, config);
        this.adCallBack = adCallBack;
        this.activity = activity;
        loadAd();
    }

    @Override
    public int getAdType() {
        // Configured types above 10000 are divided by 10 using integer division, so 10123 becomes
        // 1012; smaller values are returned unchanged.
        if (config.getAdType() > 10000) {
            return config.getAdType() / 10;
        }
        return config.getAdType();
    }

    @Override
    public void loadAd() {
        // Falls back to an empty user ID when no user property is set; otherwise the numeric ID is
        // turned into a string.
        String user_id = "";
        if (AdSdkManager.getInstance().getUserProperty() != null) {
            user_id = "" + AdSdkManager.getInstance().getUserProperty().getUserid();
        }
        // The reward name and amount are fixed values, and setOnlyLoadData(true) asks the SDK to
        // load without showing, which leaves display to showAd.
        AdRequest request = new AdRequest.Builder(activity).setCodeId(config.getPosId())
                .setRewardName("金币")
                .setRewardAmount(100)
                .setOnlyLoadData(true)
                .setUserID(user_id)
                .build();
        request.loadRewardVideoAd(new RewardVideoAdListener3() {

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdShow() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
                // Unlike the GDT classes, there is no isExposure guard here, so an exposure hit is
                // sent each time the SDK reports a show.
                hit("exposure", false);
            }

            @Override
            public void onAdError(AdError adError) {
                if (adCallBack != null) {
                    adCallBack.onAdFail(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdDismissed() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }

                hit("close", false);
            }

            @Override
            public void onAdVideoCompleted() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
                hit("video_end", false);
            }

            @Override
            public void onAdLoaded(RewardAdController adController) {
                // This is the only place adEntity is set, so a failed load leaves it null.
                adEntity = adController;
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdVideoJHReward.this);
                }
            }

            @Override
            public void onAdClicked() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick(null);
                }
                // The click hit and isClick are updated on every click, with no first-click check.
                hit("click", false);
                isClick = true;
            }

            @Override
            public void onReward() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward();
                }
            }

            @Override
            public void onVideoCached(RewardAdController adController) {

            }

            @Override
            public View getSkipView(Activity activity) {
                return null;
            }
        });
    }

    @Override
    public void showAd(Fragment mFragment) {
        // Does nothing when the fragment is null or detached.
        if (mFragment != null && mFragment.getActivity() != null) {
            showAd(mFragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing until onAdLoaded has supplied the controller.
        if (adEntity != null) {
            adEntity.showAd(activity);
        }
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
