/*
 * Reward-video adapter for the mediation SDK that loads a fresh ad through AdSdkManager on every
 * load call, using neither BiddingAdCache nor BiddingManager. load posts the request through
 * ThreadHelper, keeps the loaded CAdVideoData, and reports success without a price before calling
 * callAdVideoCache. showAd, also posted, first attaches a listener that forwards show, click,
 * complete, skip and close events to the SDK, and then shows the ad. isReady turns true once an ad
 * has been stored.
 */
package com.wy.ad_sdk.bidding;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.base.helper.ThreadHelper;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.model.video.CAdVideoData;

import java.util.Map;

public class BxmRewardVideoAdapter extends GMCustomRewardAdapter {

    /**
     * Set only by a successful load and not cleared afterwards, so isReady stays true after the ad
     * is shown.
     */
    CAdVideoData cAdVideoData = null;

    /**
     * Forwards playback events to the SDK; the download, install and reward callbacks are left
     * empty, so those events are not passed on.
     */
    private void setListener(CAdVideoData cAdVideoData){
        cAdVideoData.setRewardAdListener(new RewardVideoListener() {
            @Override
            public void onAdShow() {
                callRewardedAdShow();
            }

            @Override
            public void onAdClick(View view) {
                callRewardClick();
            }

            @Override
            public void onVideoComplete() {
                callRewardVideoComplete();
            }

            @Override
            public void onSkipped() {
                callRewardSkippedVideo();
            }

            @Override
            public void onAdClose() {
                // Every close first reports a verified reward (name "奖励", amount 0, no custom
                // data) and only then the close, whether or not the video finished.
                RewardItem rewardItem = new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public String getRewardName() {
                        return "奖励";
                    }

                    @Override
                    public float getAmount() {
                        return 0;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                };
                callRewardVerify(rewardItem);
                callRewardedAdClosed();
            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownLoading(long l, long l1) {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onReward() {

            }

            public void onExtraReward() {

            }
        });
    }

    @Override
    public boolean isReady() {
        return cAdVideoData!=null;
    }

    /**
     * Posts the request for type 1086 with cache checking turned off, using the network slot id
     * from the service config. The context is cast to Activity, so load expects an Activity
     * context.
     */
    @Override
    public void load(Context context, GMAdSlotRewardVideo gmAdSlotRewardVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                        .setRequestPosId(10008)
                        .setAdType(1086)
                        .setAppId("YOUR_GDT_APP_ID")
                        .setPositionId(gmCustomServiceConfig.getADNNetworkSlotId())
                        .setGoldPostion(false)
                        .setAdPage("gm")
                        .setPosition(1)
                        .setCheckCache(false)
                        .build();
                AdSdkManager.getInstance().loadVideoAd((Activity) context, config, new AdLoadCallback<CAdVideoData>() {
                    @Override
                    public void onAdFail(String s) {
                        // Failures reach the SDK as error code 1 with the loader's message.
                        callLoadFail(new GMCustomAdError(1, s));
                    }

                    @Override
                    public void onAdLoad(CAdVideoData cAdVideoData) {
                        BxmRewardVideoAdapter.this.cAdVideoData = cAdVideoData;
                        AdLogger.log("---bidding---notCache--gdtReward---" + cAdVideoData.getEcpm());
                        // The eCPM is logged but not passed to callLoadSuccess, unlike in the
                        // full-video and interstitial adapters.
                        callLoadSuccess();
                        callAdVideoCache();
                    }
                });
            }
        });

    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraInfo) {
        // Only defers to the superclass; the ad object is not told the result.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extraInfo);
    }

    @Override
    public void showAd(Activity activity) {
        // The listener is attached at show time rather than at load, and nothing happens if no ad
        // has been loaded.
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (cAdVideoData!=null){
                    setListener(cAdVideoData);
                    cAdVideoData.showAd(activity);
                }

            }
        });

    }
}
