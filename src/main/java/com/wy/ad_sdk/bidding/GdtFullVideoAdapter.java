/*
 * Full-screen video adapter for the mediation SDK. load first asks BiddingAdCache for type 1075
 * under the network slot id and, on a miss, requests a fresh ad through AdSdkManager. On either
 * path the ad is queued in BiddingManager and given a listener that forwards show, click,
 * complete, skip and close events. The SDK then gets callLoadSuccess with the ad's eCPM as its bid
 * price, followed by callAdVideoCache. showAd plays whichever ad was stored.
 */
package com.wy.ad_sdk.bidding;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.backad.ActivityHolder;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.model.video.CAdVideoData;

import java.util.Map;

public class GdtFullVideoAdapter extends GMCustomFullVideoAdapter {

    CAdVideoData cAdVideoData = null;
    /**
     * Registration with addFull happens here, so each loaded ad waits for
     * BiddingManager.sendFullResult. Calling this twice for the same ad would queue it twice.
     */
    private void setListener(CAdVideoData cAdVideoData){
        BiddingManager.getInstance().addFull(cAdVideoData);
        cAdVideoData.setRewardAdListener(new RewardVideoListener() {
            @Override
            public void onAdShow() {
                callFullVideoAdShow();
            }

            @Override
            public void onAdClick(View view) {
                callFullVideoAdClick();
            }

            @Override
            public void onVideoComplete() {
                callFullVideoComplete();
            }

            @Override
            public void onSkipped() {
                callFullVideoSkippedVideo();
            }

            @Override
            public void onAdClose() {
                callFullVideoAdClosed();
            }

            // The download, install and reward callbacks are empty and are not forwarded.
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

    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        // getVideoAd also starts a background refill for type 1075, so the cache is restocked for
        // the next load whether or not this call hits.
        cAdVideoData = BiddingAdCache.getInstance().getVideoAd(1075, gmCustomServiceConfig.getADNNetworkSlotId());
        if (cAdVideoData!=null){
            AdLogger.log("---bidding---cache--gdtFull---" +cAdVideoData.getEcpm());
            setListener(cAdVideoData);
            // A cached ad bids with the eCPM it got when it was preloaded.
            callLoadSuccess(cAdVideoData.getEcpm());
            callAdVideoCache();
            return;
        }

        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(10008)
                .setAdType(1075)
                .setAppId("YOUR_GDT_APP_ID")
                .setPositionId(gmCustomServiceConfig.getADNNetworkSlotId())
                .setGoldPostion(false)
                .setAdPage("gm")
                .setPosition(1)
                .setCheckCache(false)
                .build();
        // A context that is not an Activity falls back to ActivityHolder.activity.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityHolder.activity;
        AdSdkManager.getInstance().loadVideoAd(activity, config, new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdFail(String s) {
                AdLogger.log("---bidding-----gdtFullFail---"+s);
                callLoadFail(new GMCustomAdError(1,s));
            }

            @Override
            public void onAdLoad(CAdVideoData cAdVideoData) {
                GdtFullVideoAdapter.this.cAdVideoData = cAdVideoData;
                // Only freshly loaded ads are marked as bidding ads; a cache hit goes out without
                // this call.
                cAdVideoData.setBiddingAd(true);
                setListener(cAdVideoData);
                AdLogger.log("---bidding-----gdtFull---"+cAdVideoData.getEcpm());
                callLoadSuccess(cAdVideoData.getEcpm());
                callAdVideoCache();
            }
        });
    }


    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraInfo) {
        // Only defers to the superclass; the ad itself learns the outcome through
        // BiddingManager.sendFullResult.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extraInfo);
    }

    @Override
    public void showAd(Activity activity) {
        // Shows on the calling thread, and does nothing if load never produced an ad.
        if (cAdVideoData !=null){
            cAdVideoData.showAd(activity);
        }
    }
}
