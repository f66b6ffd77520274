/*
 * Loads and shows a full-screen interstitial video through the GMMediationAdSdk mediation layer,
 * and reports its price and events. The constructor stores the callback and activity, then starts
 * loading at once, or waits for the mediation config callback if the config is not ready yet. On a
 * successful load it reads an eCPM from the ad object's internal fields by reflection, reports the
 * ad to the load callback and passes that eCPM to BiddingManager. showAd attaches a listener that
 * forwards show, click, skip and close events to rewardVideoAdListener and records hits. On first
 * show it also fills in source and ecpm.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.bidding.BiddingManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.ReflectUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class CAdVideoTTJHFullVideoNew extends CAdVideoBase<GMInterstitialFullAd> {


    /**
     * May be null; every use below checks it first.
     */
    private AdLoadCallback adCallBack;
    /**
     * Activity handed to the GMInterstitialFullAd constructor in loadAd.
     */
    private Activity activity;

    /**
     * The base class gets a null entity because the ad object is only created in loadAd. Loading
     * starts before the constructor returns, so the callback must be usable by then.
     */
    public CAdVideoTTJHFullVideoNew(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(null, config);
        adCallBack = callback;
        this.activity=activity;

        loadAdWithCallback();
    }


    private void loadAdWithCallback() {

        // Load right away when the mediation config is already available; otherwise defer loadAd
        // until configLoad fires.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }

    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor calls loadAdWithCallback.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd();
        }
    };


    /**
     * Unregistering the config callback keeps a late config arrival from calling loadAd on a
     * destroyed instance.
     */
    @Override
    public void destroy() {
        super.destroy();
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (adEntity != null) {
            adEntity.destroy();
        }

    }


    /**
     * Type codes above 10000 lose their last digit, e.g. 10025 becomes 1002. Codes of 10000 or
     * less are returned unchanged.
     */
    @Override
    public int getAdType() {
        if(config.getAdType()>10000){
            return config.getAdType()/10;
        }
        return config.getAdType();
    }

    /**
     * Each call builds a new ad object and replaces adEntity. The slot asks for orientation 1,
     * download type 0, bid notification, and the current user id as a string.
     */
    @Override
    public void loadAd() {

        adEntity = new GMInterstitialFullAd(activity, config.getPosId());
        GMAdSlotInterstitialFull adslot = new GMAdSlotInterstitialFull.Builder()
                .setOrientation(1)
                .setDownloadType(0)
                .setUserID(AdSdkManager.getInstance().getUserProperty().getUserid() + "")
                .setBidNotify(true)
                .setOrientation(1)
                .build();

        adEntity.loadAd(adslot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                //广告物料加载成功的回调
                double ecpm = 0;
                // 通过反射读取缓存的广告位信息以获取ecpm
                try {
                    // Any failure in this reflective chain is caught and leaves ecpm at 0. That
                    // covers a missing field, a null or empty list in get(0), or a null value when
                    // unboxing the Double. A non-zero value is only ever set by a read that
                    // succeeded.
                    Object gmCacheAppAdInfo = ReflectUtils.getFieldValue(adEntity, "b");
                    CopyOnWriteArrayList appRitInfoList = (CopyOnWriteArrayList) ReflectUtils.getFieldValue(gmCacheAppAdInfo, "p");
                    // Fall back to the second list when the first is null or empty. If the second
                    // is also empty, get(0) throws and the catch applies.
                    if (appRitInfoList == null || appRitInfoList.size() == 0) {
                        appRitInfoList = (CopyOnWriteArrayList) ReflectUtils.getFieldValue(gmCacheAppAdInfo, "o");
                    }

                    Object cacheAppRitInfo = appRitInfoList.get(0);
                    ecpm = (Double) ReflectUtils.getFieldValue(cacheAppRitInfo, "mCpm");
                    // A zero mCpm falls back to mServerBiddingShowCpm on the same entry.
                    if (ecpm == 0) {
                        ecpm = (Double) ReflectUtils.getFieldValue(cacheAppRitInfo, "mServerBiddingShowCpm");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The load is reported before the bidding result, and the bidding result is sent
                // even when no callback is set.
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdVideoTTJHFullVideoNew.this);
                }
                // Receives 0 whenever the reflective read failed.
                BiddingManager.getInstance().sendFullResult(ecpm);
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                // The log carries message, code and position id. The callback gets the error's
                // toString text.
                AdLogger.log("adSdk **** TTJHFull onFullVideoLoadFail: " + adError.message + ",code:" + adError.code + "," + config.getPosId());
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt jh onFullVideoLoadFail :" + adError.toString());
                }
            }

            @Override
            public void onInterstitialFullCached() {

            }
        });


    }

    /**
     * Does nothing when the fragment or its activity is null.
     */
    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }

    }

    /**
     * Limits the exposure hit and the eCPM report to once per instance, even if the ad is shown
     * again.
     */
    private boolean isUpLoadEcpm;

    @Override
    public void showAd(Activity activity) {
        if (adEntity != null) {

            // The listener is attached just before showAd so that this instance receives the
            // events of this showing.
            adEntity.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onInterstitialFullShow() {

                    if (!isUpLoadEcpm) {
                        isUpLoadEcpm = true;
                        // A platform id of -1 is resolved from the show-eCPM platform name
                        // instead. "293" maps to 6, "292" and "743" map to 3, and any other name
                        // leaves -1.
                        int sdkId = adEntity.getAdNetworkPlatformId();
                        if (-1 == sdkId && adEntity.getShowEcpm() != null && adEntity.getShowEcpm().getAdNetworkPlatformName() != null) {
                            String platformName = adEntity.getShowEcpm().getAdNetworkPlatformName();
                            if (platformName.equals("293")) {
                                sdkId = 6;
                            }
                            if (platformName.equals("292")) {
                                sdkId = 3;
                            }
                            if (platformName.equals("743")) {
                                sdkId = 3;
                            }
                        }


                        hit("exposure");
                        // Reports the resolved id, the normalized ad type, the pre-eCPM string and
                        // the constant 4.
                        SdkHit.hitEcpm(sdkId, getAdType(),adEntity.getPreEcpm(), 4);
                    }


                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdShow();
                    }
                    // source is set only while still null. Ids 3, 7, 6, 1 and 8 get a label. Any
                    // other id leaves it null, so a later show tries again.
                    if (CAdVideoTTJHFullVideoNew.this.source == null) {
                        // 根据展示广告的平台id确定来源
                        int sdkId = adEntity.getAdNetworkPlatformId();
                        switch (sdkId) {
                            case 3:
                                CAdVideoTTJHFullVideoNew.this.source = "聚合优量汇全屏";//优量汇
                                break;
                            case 7:
                                CAdVideoTTJHFullVideoNew.this.source = "聚合快手全屏";
                                break;
                            case 6:
                                CAdVideoTTJHFullVideoNew.this.source = "聚合百度全屏";
                                break;
                            case 1:
                                CAdVideoTTJHFullVideoNew.this.source = "聚合穿山甲全屏";
                                break;
                            case 8:
                                CAdVideoTTJHFullVideoNew.this.source = "聚合sigmob全屏";
                                break;
                        }
                    }
                    // Filled only while ecpm is still 0. The pre-eCPM string is parsed, rounded
                    // and divided by 100, e.g. "2550.6" rounds to 2551 before the division. A null
                    // or non-numeric string makes Float.parseFloat throw, which gives 100 and then
                    // 1 after the division.
                    if (CAdVideoTTJHFullVideoNew.this.ecpm == 0) {
                        try {
                            float preEcpm = Float.parseFloat(adEntity.getPreEcpm());
                            CAdVideoTTJHFullVideoNew.this.ecpm = Math.round(preEcpm);
                        } catch (Exception e) {
                            CAdVideoTTJHFullVideoNew.this.ecpm = 100;
                        }
                        CAdVideoTTJHFullVideoNew.this.ecpm /= 100;
                    }
                }

                @Override
                public void onInterstitialFullShowFail(@NonNull AdError adError) {

                }

                @Override
                public void onInterstitialFullClick() {
                    // The listener hears every click, while the hit and the persistent counter
                    // count only the first click of this instance.
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick(null);
                    }
                    if (!isClick) {
                        isClick = true;
                        hit("click", false);
                        // click_num_full is a persistent count across ads. When this click brings
                        // it to 10 or more (e.g. stored 9, written 10), adProLimit and limitReason
                        // are set. Nothing here resets the count.
                        int a = PrefsHelper.getInt("click_num_full", 0);
                        PrefsHelper.getEditor().putInt("click_num_full", a + 1).apply();
                        if (a + 1 >= 10) {
                            PrefsHelper.getEditor().putString("limitReason", "全屏视频点击过多").apply();
                            PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                        }
                    }
                }

                @Override
                public void onInterstitialFullClosed() {
                    // Close is forwarded and recorded on every close callback.
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }

                    hit("close", false);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {

                }

                // Skip is forwarded to the listener and recorded as a hit.
                @Override
                public void onSkippedVideo() {


                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onSkipped();
                    }

                    hit("skip", false);
                }

                // Only records a hit; the listener is not told.
                @Override
                public void onVideoError() {
                    //广告播放错误的回调方法
                    hit("error", false);
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    //广告奖励发放的回调方法
                }

                // Completion is forwarded and recorded as video_end.
                @Override
                public void onVideoComplete() {
                    //广告播放完成的回调方法
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onVideoComplete();
                    }

                    hit("video_end", false);
                }
            });

            // Shows on the activity passed in, not on the one stored by the constructor.
            adEntity.showAd(activity);
        }
    }

    /**
     * Fixed render type 1, the same value the other video classes here return.
     */
    @Override
    public int getRenderType() {

        return 1;
    }
}
