/*
 * Loads an interstitial through the mediation SDK, waiting for its configuration first if it is
 * not ready. It reports the ad to the caller, then sends a bidding price read from the mediation
 * SDK's adapter objects. renderScreen shows the ad only when it is ready, binding listeners just
 * before. Show events upload the eCPM once, fill in source from the serving network and derive
 * ecpm. The first click per instance is counted in shared preferences toward a limit flag. destroy
 * unregisters the config callback and releases the ad.
 */
package com.wy.ad_sdk.model.Insert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.wy.ad_sdk.backad.JsDownloadHelper;
import com.wy.ad_sdk.bidding.BiddingManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.utils.ReflectUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * desc  : 穿山甲聚合插屏广告
 */
public class CAdDataTTJHInsert extends CAdBase<GMInterstitialAd> {
    private Activity mActivity;
    private AdLoadCallback<CAdData> adCallBack;
    private boolean isLoad;
    private View adView;


    /**
     * Makes the eCPM upload in onInterstitialShow happen at most once per instance.
     */
    private boolean isUpLoadEcpm;
    /**
     * Separate from the base-class isClick. It is set on the first click, after which every later
     * click is ignored completely.
     */
    private boolean isCLick;

    private boolean isDownLoadStart;


    public CAdDataTTJHInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.config = config;
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        // Unlike the other interstitial wrappers, source is not set here. onInterstitialShow fills
        // it from the serving network.
        loadAdWithCallback();
    }

    private void bindAdListener() {
        adEntity.setAdInterstitialListener(new GMInterstitialAdListener() {
            @Override
            public void onInterstitialAdClick() {
                // Only the first click of this instance counts, gets a hit and reaches the
                // listener.
                if (isCLick) return;

                // The counter lives in shared preferences, so it grows across instances and
                // launches. When the stored value is 30, this click makes it 31, which is above 30
                // and sets adProLimit with its reason, and so does every later click.
                int insertClickNum = PrefsHelper.getInt("insertClickNum", 0) + 1;
                PrefsHelper.getEditor().putInt("insertClickNum", insertClickNum).apply();
                if (insertClickNum > 30) {
                    PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                    PrefsHelper.getEditor().putString("limitReason", "聚合插屏点击次数高").apply();

                }
                isCLick = true;

                hit("click");
                if (eventListener != null) {
                    eventListener.onAdClick(null);
                }
                // Each counted click also starts the helper's download step after the listener is
                // told.
                JsDownloadHelper.startJsDownload();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onInterstitialClosed() {
                // Closing sends a close hit and notifies the listener. adEntity is not released
                // until destroy.
                hit("close");
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
            }

            @Override
            public void onInterstitialShow() {
                // Logs the pre-eCPM string reported by the ad on every show.
                AdLogger.log("----bidding---cpm insert show:" + adEntity.getPreEcpm());
                if (eventListener != null) {
                    eventListener.onAdShow();
                }

                if (!isUpLoadEcpm) {
                    isUpLoadEcpm = true;
                    // A value of -1 means the platform id is unknown. In that case the platform
                    // name from getShowEcpm is matched against three fixed strings, mapping to id
                    // 6 or 3, and any other name leaves -1.
                    int adNetWorkId = adEntity.getAdNetworkPlatformId();
                    if (adNetWorkId == -1) {
                        if (adEntity.getShowEcpm() != null && adEntity.getShowEcpm().getAdNetworkPlatformName() != null) {
                            String ADNNetworkName = adEntity.getShowEcpm().getAdNetworkPlatformName();
                            if (ADNNetworkName.equals("293")) {
                                adNetWorkId = 6;
                            }
                            if (ADNNetworkName.equals("292")) {
                                adNetWorkId = 3;
                            }
                            if (ADNNetworkName.equals("743")) {
                                adNetWorkId = 3;
                            }
                        }
                    }

                    // Uploads the pre-eCPM string with the resolved id and the ad type. The last
                    // argument is fixed at 3.
                    SdkHit.hitEcpm(adNetWorkId, getAdType(), adEntity.getPreEcpm(), 3);
                }
                // Only ids 1, 3, 6, 7 and 8 get a label. Any other id leaves source null, so the
                // check runs again on the next show.
                if (source == null) {
                    int adNetWorkId = adEntity.getAdNetworkPlatformId();
                    switch (adNetWorkId) {
                        case 1:
                            source = "聚合穿山甲插屏";
                            break;
                        case 3:
                            source = "聚合优量汇插屏";
                            break;
                        case 6:
                            source = "聚合百度插屏";
                            break;
                        case 7:
                            source = "聚合快手插屏";
                            break;
                        case 8:
                            source = "聚合sigmob插屏";
                            break;
                    }
                }
                // Computed only while ecpm is 0. A pre-eCPM of "1234.6" rounds to 1235 and is then
                // divided by 100. An unparsable value falls back to 100, which becomes 1.
                if (ecpm == 0) {
                    try {
                        float preEcpm = Float.parseFloat(adEntity.getPreEcpm());
                        ecpm = Math.round(preEcpm);
                    } catch (Exception e) {
                        ecpm = 100;

                    }
                    ecpm = ecpm / 100;
                }


                // Fired last, after source and ecpm have been filled in.
                hit("exposure");
            }

            @Override
            public void onInterstitialShowFail(AdError adError) {

            }

            @Override
            public void onAdOpened() {

            }
        });

    }

    /**
     * 加载广告
     */
    private void loadAdWithCallback() {

        // If the mediation configuration is already loaded, the ad is requested at once. Otherwise
        // the request waits for the config callback.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadInteractionAd();
        } else {

            // This registration is undone in destroy.
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 设置config回调监听
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            // Runs when the configuration arrives and starts the same request as the immediate
            // path.
            loadInteractionAd();
        }
    };

    /**
     * 加载插屏广告
     */
    private void loadInteractionAd() {
        // Each call creates a new ad object for the position id, replacing any earlier adEntity.
        adEntity = new GMInterstitialAd(mActivity, config.getPosId());
        // The image width comes from config with height 0, the download type is 0, and bid
        // notification is on.
        GMAdSlotInterstitial adSlot = new GMAdSlotInterstitial.Builder()
                .setImageAdSize(config.getAdWidth(), 0)
                .setDownloadType(0)
                .setBidNotify(true)
                .build();
        adEntity.loadAd(adSlot, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                AdLogger.log("adSdk **** TTJHInters onInterstitialLoad: ");
                // Stays 0 if any reflective read or cast throws, and 0 is then still sent below.
                double jhBiddingPrice = 0;
                try {

                    // reads the mediation SDK's internal adapter lists by field name
                    Object f = ReflectUtils.getFieldValue(adEntity, "b");

                    CopyOnWriteArrayList biddingSuccessMediationAdsAdapters = (CopyOnWriteArrayList) ReflectUtils.getFieldValue(f, "o");
                    CopyOnWriteArrayList mMediationAdsAdapters = (CopyOnWriteArrayList) ReflectUtils.getFieldValue(f, "p");

                    double mediationAdsBiddingPrice = 0;
                    if (biddingSuccessMediationAdsAdapters != null && biddingSuccessMediationAdsAdapters.size() != 0) {
                        // For the first adapter that won bidding, mCpm is used unless it is 0, in
                        // which case the server show price is taken.
                        double biddingCPM = (double) ReflectUtils.getFieldValue(biddingSuccessMediationAdsAdapters.get(0), "mCpm");
                        if (biddingCPM == 0) {
                            mediationAdsBiddingPrice = (double) ReflectUtils.getFieldValue(biddingSuccessMediationAdsAdapters.get(0), "mServerBiddingShowCpm");
                        } else {
                            mediationAdsBiddingPrice = biddingCPM;
                        }

                    }

                    double defaultCPM = 0;

                    if (mMediationAdsAdapters != null && mMediationAdsAdapters.size() != 0) {
                        // For the first ordinary adapter the priority is reversed: the server show
                        // price comes first, with mCpm as the fallback when it is 0.
                        defaultCPM = (double) ReflectUtils.getFieldValue(mMediationAdsAdapters.get(0), "mServerBiddingShowCpm");
                        if (defaultCPM == 0) {
                            defaultCPM = (double) ReflectUtils.getFieldValue(mMediationAdsAdapters.get(0), "mCpm");
                        }
                    }

                    // The larger of the two is sent. A bidding price of 50 against a default of 30
                    // gives 50, and when both lists are empty the result is 0.
                    jhBiddingPrice = mediationAdsBiddingPrice > defaultCPM ? mediationAdsBiddingPrice : defaultCPM;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The caller learns of the load before the bidding result is sent. The send
                // happens even with no callback.
                if (adCallBack != null) adCallBack.onAdLoad(CAdDataTTJHInsert.this);
                //插屏回传
                BiddingManager.getInstance().sendInsertResult(jhBiddingPrice);

            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                // Logs the error message and code with the position id before reporting the
                // failure.
                AdLogger.log("adSdk **** TTJHInters onInterstitialAdLoadFail: " + adError.message + ",code:" + adError.code + "," + config.getPosId());
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt jh onInterstitialLoadFail :" + adError.toString());
                }
            }

        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the config callback so a late configuration load does not start a request for a
        // destroyed instance.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (adEntity != null) {
            adEntity.destroy();
        }
    }
    @Override
    public void registerClickView(Activity context, ViewGroup container, List clickViews, List creativeViews) {

    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public int getAdType() {
        // Types above 10000 drop their last digit, so 10020 becomes 1002. Smaller values pass
        // through.
        return config.getAdType() > 10000 ? config.getAdType() / 10 : config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // If the ad is missing or not ready, nothing is shown and no callback is made. Listeners
        // are bound only when a show actually happens.
        if (adEntity != null && adEntity.isReady()) {
            bindAdListener();
            adEntity.showAd(activity);
        }
    }


    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getSource() {
        return null;
    }
}
