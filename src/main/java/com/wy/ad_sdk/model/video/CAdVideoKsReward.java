/*
 * Loads a rewarded video ad through the KsAdSDK load manager when the object is built, takes part
 * in price bidding, and plays the ad in an activity. loadAd first takes any pending reward extra
 * data held in ObjectCache under "ks_str" and attaches it, with the user id, to the request. The
 * first returned ad becomes adEntity and the instance goes to the load callback. The bidding
 * overrides pass the win or loss back to the loaded ad. showAd sends playback, reward and skip
 * events to rewardVideoAdListener and hit, then starts playback.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.base.utils.StringUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ObjectCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CAdVideoKsReward extends CAdVideoBase<KsRewardVideoAd> {
    private AdLoadCallback<CAdVideoData> callBack;


    public CAdVideoKsReward(BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callBack) {
        super(null, config);
        this.callBack = callBack;
        source = "快手激励";
        loadAd();
    }

    @Override
    public void biddingLoss(double outBidPrice) {
        // adEntity must already be loaded here. The outbid price is cut to an int, so 12.9 becomes
        // a winEcpm of 12.
        super.biddingLoss(outBidPrice);
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = (int) outBidPrice;
        adEntity.reportAdExposureFailed(2, reason);
    }

    @Override
    public void biddingWin(double winPrice, double secondPrice) {
        super.biddingWin(winPrice, secondPrice);
        // The ad is told the second price, not the winning one, cut to an int: winPrice 20.0 with
        // secondPrice 15.7 sets 15.
        adEntity.setBidEcpm((int) secondPrice);
    }

    @Override
    public double getEcpm() {
        // Bidding ads report the SDK's own eCPM; other ads report a fixed 5.
        return isBiddingAd ? adEntity.getECPM() : 5;
    }

    @Override
    public void loadAd() {
        if (KsAdSDK.getLoadManager() == null) {
            if (callBack != null) {
                callBack.onAdFail("ks manager null");
            }
            return;
        }

        // Pending reward callback data is sent with one request only, then cleared
        Map<String, String> map = new HashMap<>();
        // If the cached string is empty or absent, the map stays empty and the scene carries no
        // extra reward data.
        String ks = ObjectCache.getInstance().getString("ks_str");
        if (StringUtils.isNotEmpty(ks)) {
            map.put("thirdUserId", AdSdkManager.getInstance().getUserId());
            map.put("extraData", ks);
            ObjectCache.getInstance().put("ks_str", "");
        }
        // The position id must parse as a long; a non-numeric id throws NumberFormatException
        // before any callback.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).rewardCallbackExtraData(map).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The failure text joins the SDK message and code: message "no fill" with code 0
                // gives "no fill,0".
                callBack.onAdFail(s + "," + i);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept; a null or empty list is reported as "ks no ad".
                    adEntity = list.get(0);
                    callBack.onAdLoad(CAdVideoKsReward.this);
                } else {
                    callBack.onAdFail("ks no ad");
                }
            }
        });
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
        // Nothing happens without a loaded ad that is still usable. The listener is set before
        // showRewardVideoAd so the start of play is caught.
        if (adEntity != null && adEntity.isAdEnable()) {
            adEntity.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick(null);
                    }
                    // The click hit is sent only the first time, though the listener is told of
                    // every click.
                    if (!isClick) {
                        isClick = true;
                        hit("click", false);
                    }
                }

                @Override
                public void onPageDismiss() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }
                    hit("close", false);
                }

                @Override
                public void onVideoPlayStart() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdShow();
                    }
                    // The flag is set before hit is called, so exposure is reported once.
                    if (!isExposure) {
                        isExposure = true;
                        hit("exposure", false);
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onVideoComplete();
                    }
                    hit("video_end", false);
                }

                @Override
                public void onVideoPlayError(int i, int i1) {

                }

                // Skipping to the end calls onSkipped on the listener but, unlike play end, sends
                // no hit.
                @Override
                public void onVideoSkipToEnd(long l) {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onSkipped();
                    }
                }

                // The reward reaches the listener only when the SDK verifies it, separately from
                // onVideoPlayEnd.
                @Override
                public void onRewardVerify() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onReward();
                    }
                }

                @Override
                public void onExtraRewardVerify(int i) {

                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }
            });
            if (activity != null) {
                adEntity.showRewardVideoAd(activity, null);
            }
        }
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public int getAdType() {
        return 1018;
    }
}
