/*
 * Wraps one Sigmob rewarded video ad. The constructor stores the activity and load callback and
 * then starts the load at once. loadAd builds the request from the position id, the user id and
 * any one-shot extra data held in ObjectCache, then attaches a listener. That listener reports
 * load success or failure to AdLoadCallback on the UI thread and forwards playback, click, reward
 * and close events to rewardVideoAdListener. Exposure and click are reported to the server only
 * once, through the isExposure and isClick flags kept by the base class. The bidding methods pass
 * the auction price to Sigmob, and showAd works only after loadAd has created adEntity.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.android.base.utils.StringUtils;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.helper.ObjectCache;

import java.util.HashMap;
import java.util.Map;

public class CAdVideoSigMobReward extends CAdVideoBase<WindRewardVideoAd> {
    /**
     * Used by the listener to post load results onto this activity's UI thread.
     */
    private Activity activity;
    /**
     * Receives onAdLoad or onAdFail once the load finishes; null checks allow it to be absent.
     */
    private AdLoadCallback adCallBack;
    public CAdVideoSigMobReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback adCallBack){
        // The entity is passed as null because loadAd creates the WindRewardVideoAd itself.
        super(null, config);
        this.activity = activity;
        this.adCallBack = adCallBack;
        source = "sigmob激励";
        // Runs last, so activity and adCallBack are already set when the listener callbacks read
        // them.
        loadAd();
    }

    @Override
    public void biddingLoss(double winPrice) {
        Map<String, Object> options = new HashMap<String, Object>();
        // The price is truncated to an int before it is sent, so 12.9 is reported as 12.
        options.put("AUCTION_PRICE", (int)winPrice);
        options.put("CURRENCY", "CNY");
        options.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
        // The loss notice goes to Sigmob before the base class handles the loss; biddingWin below
        // does it the other way round.
        adEntity.sendLossNotificationWithInfo(options);
        super.biddingLoss(winPrice);
    }

    @Override
    public void biddingWin(double winPrice, double secondPrice) {
        super.biddingWin(winPrice, secondPrice);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("AUCTION_PRICE", (int)winPrice);
        options.put("CURRENCY", "CNY");
        adEntity.sendWinNotificationWithInfo(options);
    }

    @Override
    public int getAdType() {
        // Values above 10000 lose their last digit, so 10031 becomes 1003, while 1003 is returned
        // unchanged.
        if(config.getAdType() > 10000){
            return config.getAdType()/10;
        }
        return config.getAdType();
    }

    @Override
    public double getEcpm() {
        try {
            // The SDK reports eCPM as a string, and any parse failure (null, empty or non-numeric)
            // makes this return 0.
            return Double.parseDouble(adEntity.getEcpm());
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void loadAd() {
        AdLogger.log("sigmob load  " + config.getPosId());
        // The extra data is read and then cleared, so it is attached to this one request only and
        // never reused by later loads.
        String extraData = ObjectCache.getInstance().get("sigmob_str");
        Map options = new HashMap();
        if(StringUtils.isNotEmpty(extraData)){
            ObjectCache.getInstance().put("sigmob_str","");
            options.put("extraData", extraData);
        }
        // The user id is turned into a string by concatenating it with an empty string.
        WindRewardAdRequest request = new WindRewardAdRequest(config.getPosId(), "" + AdSdkManager.getInstance().getUserProperty().getUserid(), options);
        adEntity = new WindRewardVideoAd(request);

        // The listener must be attached before adEntity.loadAd() below, or the load result would
        // be missed.
        adEntity.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String s) {
            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {
                // Load success is reported through the preload callback, and the load callback is
                // invoked on the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adCallBack != null){
                            adCallBack.onAdLoad(CAdVideoSigMobReward.this);
                        }
                    }
                });
            }

            @Override
            public void onRewardAdPreLoadFail(String s) {

            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adCallBack != null){
                            adCallBack.onAdFail(windAdError.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                // The exposure hit is sent once per instance, but onAdShow is forwarded on every
                // play start.
                if(!isExposure){
                    isExposure = true;
                    hit("exposure", false);
                }
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdShow();
                }
            }

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onVideoComplete();
                }

            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String placementId) {

            }

            @Override
            public void onRewardAdClicked(String placementId) {
                // The click hit is guarded like exposure, so repeated clicks report once, but each
                // click is still forwarded.
                if(!isClick){
                    isClick = true;
                    hit("click", false);
                }
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdClick(null);
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String placementId) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onReward();
                }
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdClose();
                }
            }
        });
        adEntity.loadAd();
    }

    @Override
    public void showAd(Fragment fragment) {
        // Does nothing when the fragment is null or not attached to an activity.
        if(fragment != null && fragment.getActivity() != null){
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        Map<String, String> options = new HashMap<>();
        // Shows the ad with an empty option map; adEntity must already exist from loadAd.
        adEntity.show(options);
    }
}
