/*
 * Interstitial adapter for the mediation SDK, with the same structure as the full-video adapter.
 * load takes a cached ad of type 1062 from BiddingAdCache.getAd or else requests one through
 * AdSdkManager.loadAd. The ad is queued with BiddingManager.addInsert, its interaction events are
 * forwarded, and success is reported with its eCPM as the price, without callAdVideoCache. showAd
 * renders the stored ad with renderScreen.
 */
package com.wy.ad_sdk.bidding;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.backad.ActivityHolder;
import com.wy.ad_sdk.callback.AdInteractionListener;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.model.CAdData;

import java.util.Map;

public class GdtInterstitialAdapter extends GMCustomInterstitialAdapter {

    CAdData cAdData = null;

    /**
     * Show, click and close are forwarded, and creative clicks are reported as ordinary clicks;
     * the other callbacks are left empty.
     */
    private void setListener(CAdData cAdData){
        BiddingManager.getInstance().addInsert(cAdData);
        cAdData.setAdEventListener(new AdInteractionListener() {
            @Override
            public void onAdShow() {
                callInterstitialShow();
            }

            @Override
            public void onAdClick(View view) {
                callInterstitialAdClick();
            }

            public void onAdCreativeClick() {
                callInterstitialAdClick();
            }

            @Override
            public void onAdClose() {
                callInterstitialClosed();
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onRenderFail() {

            }

            public void timeOver() {

            }

            public void onAdTick(long l) {

            }

            public void onApiClose() {

            }

            public void onAdSkip() {

            }
        });
    }

    @Override
    public boolean isReady() {
        return cAdData!=null;
    }

    @Override
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig gmCustomServiceConfig) {
        // getAd also starts a background refill for type 1062, so the next load can hit the cache
        // even when this one misses.
        cAdData = BiddingAdCache.getInstance().getAd(1062,gmCustomServiceConfig.getADNNetworkSlotId());
        if (cAdData!=null){
            AdLogger.log("---bidding---cache--gdtInsert---" +cAdData.getEcpm());
            setListener(cAdData);
            callLoadSuccess(cAdData.getEcpm());
            return;
        }
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(10008)
                .setAdType(1062)
                .setAppId("YOUR_GDT_APP_ID")
                .setPositionId(gmCustomServiceConfig.getADNNetworkSlotId())
                .setGoldPostion(false)
                .setAdPage("gm")
                .setPosition(1)
                .setCheckCache(false)
                .build();
        // A context that is not an Activity falls back to ActivityHolder.activity.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityHolder.activity;
        AdSdkManager.getInstance().loadAd(activity, config, new AdLoadCallback<CAdData>() {
            @Override
            public void onAdFail(String s) {
                AdLogger.log("---bidding---notCache--gdtInsert onAdFail---" +s);
                callLoadFail(new GMCustomAdError(1,s));
            }

            @Override
            public void onAdLoad(CAdData cAdData) {
                GdtInterstitialAdapter.this.cAdData = cAdData;
                // Only the fresh-load path marks the ad as a bidding ad; a cached ad is used as it
                // is.
                cAdData.setBiddingAd(true);
                setListener(cAdData);
                AdLogger.log("---bidding---notCache--gdtInsert---" +cAdData.getEcpm());
                double ecpm = cAdData.getEcpm();
                // The ad's eCPM becomes the bid price the mediation SDK compares.
                callLoadSuccess(ecpm);

            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraInfo) {
        // Only defers to the superclass; the ad learns the outcome through
        // BiddingManager.sendInsertResult.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extraInfo);
    }

    @Override
    public void showAd(Activity activity) {
        // Renders on the calling thread, and does nothing if no ad was loaded.
        if (cAdData!=null){
            cAdData.renderScreen(activity);
        }
    }
}
