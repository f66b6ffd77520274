/*
 * Wraps AdSdkManager's video loading as a reward-video adapter for the mediation layer's bidding.
 * A successful load keeps the CAdVideoData in cAdVideoData, registers it with BiddingManager and
 * reports its eCPM through callLoadSuccess. isReady and showAd share that field, so calls must
 * come in the order load, then show. The listener set in showAd forwards show, click, skip and
 * completion events and reports the reward only when the ad is closed.
 */
package com.wy.ad_sdk.bidding;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.backad.ActivityHolder;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.model.video.CAdVideoData;

import java.util.Map;

public class SigmobRewardVideoAdapter extends GMCustomRewardAdapter {
    /**
     * Stays null until a load succeeds; after that it is never cleared by this class.
     */
    CAdVideoData cAdVideoData = null;
    @Override
    public boolean isReady() {
        return cAdVideoData != null;
    }

    @Override
    public void load(Context context, GMAdSlotRewardVideo gmAdSlotRewardVideo, GMCustomServiceConfig config) {
        String objecId = (String) gmAdSlotRewardVideo.getCustomData().get("pangle");
        // The cast value goes into ObjectCache under "sigmob_str"; a custom entry that is not a
        // String makes the cast throw.
        ObjectCache.getInstance().put("sigmob_str", objecId);
        // Apart from the slot id taken from the mediation config, every request field is a
        // constant.
        BaseAdRequestConfig baseAdRequestConfig = new BaseAdRequestConfig.Builder()
                .setRequestPosId(10008)
                .setAdType(1069)
                .setAppId("YOUR_APP_ID")
                .setPositionId(config.getADNNetworkSlotId())
                .setGoldPostion(false)
                .setAdPage("gm")
                .setPosition(1)
                .setCheckCache(false)
                .build();

        Context activity1 = context;
        // loadVideoAd needs an Activity, so when the given context is not one,
        // ActivityHolder.activity is used instead.
        if (!(activity1 instanceof Activity)){
            activity1 = ActivityHolder.activity;
        }
        AdSdkManager.getInstance().loadVideoAd((Activity) activity1, baseAdRequestConfig, new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData cAdVideoData_p) {
                // Setting the field before reporting success means isReady already returns true
                // when the mediation layer acts on that success.
                cAdVideoData = cAdVideoData_p;
                cAdVideoData_p.setBiddingAd(true);
                BiddingManager.getInstance().addVideo(cAdVideoData_p);
                AdLogger.log("---bidding-----sigmob suc---"+cAdVideoData_p.getEcpm());
                //成功
                callLoadSuccess(cAdVideoData_p.getEcpm());
                callAdVideoCache();
            }

            @Override
            public void onAdFail(String errorStr) {
                //失败
                AdLogger.log("---bidding-----sigmob fail---"+errorStr);
                // Error code 1 is used for every failure, along with the message from
                // AdSdkManager.
                callLoadFail(new GMCustomAdError(1,errorStr));
            }
        });


    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The bid result only reaches the base class; this adapter keeps no record of it.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

    @Override
    public void showAd(Activity activity) {
        // If no ad has loaded, showing is silently skipped.
        if (cAdVideoData!=null){
            // Each show installs its own listener, so rewardEarned never carries over from an
            // earlier showing.
            setListener(cAdVideoData);
            cAdVideoData.showAd(activity);
        }
    }

    private void setListener(CAdVideoData cAdVideoData){
        cAdVideoData.setRewardAdListener(new RewardVideoListener() {
            private boolean rewardEarned = false;
            @Override
            public void onAdShow() {
                AdLogger.log("---bidding---notCache--onAdShow---");
                callRewardedAdShow();
            }

            @Override
            public void onAdClose() {
                Log.e("----","----gdt-----onAdClose");
                // Sent before callRewardedAdClosed. If neither onReward nor onVideoComplete fired,
                // for example after an early skip, rewardVerify is false; otherwise it is true.
                // The amount is always 0.
                callRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return rewardEarned;
                    }

                    @Override
                    public float getAmount() {
                        return 0;
                    }

                    @Override
                    public String getRewardName() {
                        return "奖励";
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
                callRewardedAdClosed();
            }

            @Override
            public void onAdClick(View view) {
                callRewardClick();
            }

            @Override
            public void onReward() {
                rewardEarned = true;

            }

            public void onExtraReward() {

            }

            @Override
            public void onVideoComplete() {
                Log.e("----","----gdt-----onVideoComplete");
                rewardEarned = true;
                callRewardVideoComplete();
            }

            @Override
            public void onSkipped() {
                AdLogger.log("---bidding---notCache--onSkipped---");
                callRewardSkippedVideo();
            }

            @Override
            public void onDownLoading(long l, long l1) {

            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onInstalled() {

            }
        });
    }
}
