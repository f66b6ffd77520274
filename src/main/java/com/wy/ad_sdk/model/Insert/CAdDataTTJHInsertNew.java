/*
 * Loads an interstitial-full ad through the mediation SDK and wraps it as a CAdData for the rest
 * of the SDK. The constructor starts loading at once, either directly or after the mediation
 * config arrives through mSettingConfigCallback. On load, the code reads bid prices from the ad
 * object's internal fields by reflection, hands itself to adCallBack and reports the larger price
 * to BiddingManager. Showing happens in renderScreen, which first attaches the show, click and
 * close listener. Show and click events then report hits, the eCPM and a persisted click count, at
 * most once per instance.
 */
package com.wy.ad_sdk.model.Insert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.wy.ad_sdk.backad.JsDownloadHelper;
import com.wy.ad_sdk.bidding.BiddingManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.ReflectUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CAdDataTTJHInsertNew extends CAdBase<GMInterstitialFullAd> {
    private View adView;
    private Activity mActivity;
    /**
     * isCLick limits the click handling to the first click on this instance.
     */
    private boolean isDownLoadStart,isCLick,isLoad;
    private AdLoadCallback<CAdData> adCallBack;
    /**
     * Set on the first show, so hitEcpm reports only once per instance even if the show callback
     * fires again.
     */
    private boolean isUpLoadEcpm;
    /**
     * Registered by loadAdWithCallback when the mediation config is not ready yet. When the config
     * arrives, the load starts here, and destroy unregisters this callback.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadInteractionAd();
        }
    };

    /**
     * Loading begins inside the constructor, so config, mActivity and adCallBack must be set
     * before loadAdWithCallback runs. The caller hears back through adCallBack.onAdLoad or
     * onAdFail.
     */
    public CAdDataTTJHInsertNew(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.config = config;
        this.mActivity = activity;

        this.adCallBack = adCallBack;
        loadAdWithCallback();
    }


    /**
     * Called from renderScreen just before showAd, so the listener is attached only to an ad that
     * reports it is ready.
     */
    private void bindAdListener() {
        adEntity.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                // 插屏展示
                AdLogger.log("----bidding---cpm insert show:"+adEntity.getPreEcpm());
                if(eventListener!=null) {
                    eventListener.onAdShow();
                }

                // When the platform id is -1, the network name of the shown eCPM picks the id
                // instead: "293" gives 6, and "292" or "743" give 3. Any other name leaves -1,
                // which is still reported.
                if(!isUpLoadEcpm) {
                    isUpLoadEcpm = true;
                    int sdkid = adEntity.getAdNetworkPlatformId();
                    if(sdkid == -1){
                        if(adEntity.getShowEcpm()!=null&& adEntity.getShowEcpm().getAdNetworkPlatformName()!=null){
                            String name = adEntity.getShowEcpm().getAdNetworkPlatformName();
                            if(name.equals("293")){
                                sdkid = 6;
                            }
                            if(name.equals("292")){
                                sdkid = 3;
                            }
                            if(name.equals("743")){
                                sdkid = 3;
                            }
                        }

                    }

                    SdkHit.hitEcpm(sdkid,getAdType(),adEntity.getPreEcpm(),3);
                }

                // source is filled once, from the platform id alone rather than the sdkid derived
                // above. Ids other than the five listed leave it null.
                if (source == null) {
                    // 按聚合平台 id 标记来源
                    switch (adEntity.getAdNetworkPlatformId()) {
                        case 1:
                            source = "聚合穿山甲插屏";
                            break;
                        case 6:
                            source = "聚合百度插屏";
                            break;
                        case 3:
                            source = "聚合优量汇插屏";
                            break;
                        case 8:
                            source = "聚合sigmob插屏";
                            break;
                        case 7:
                            source = "聚合快手插屏";
                            break;
                    }
                }

                // ecpm is derived only while it is 0. A pre-eCPM of "1234.6" rounds to 1235 and is
                // then divided by 100. An unparsable value becomes 100 and then 1.
                if (ecpm==0) {
                    try{
                        float f = Float.parseFloat(adEntity.getPreEcpm());
                        ecpm = Math.round(f);
                    }catch (Exception e){
                        ecpm = 100;
                    }
                    ecpm = ecpm/100;
                }

                hit("exposure");

            }

            @Override
            public void onVideoError() {
                // 插屏视频播放失败
            }

            @Override
            public void onVideoComplete() {
                // 插屏视频播放完成
            }

            @Override
            public void onInterstitialFullClick() {
                // 插屏点击
                if(!isCLick) {
                    // The click count is kept in prefs across ad instances. A stored 14 becomes 15
                    // here, which sets adProLimit and its reason, and every later click sets them
                    // again.
                    int clickNum = PrefsHelper.getInt( "click_num_insert", 0);
                    PrefsHelper.getEditor().putInt( "click_num_insert", ++clickNum).apply();
                    if (clickNum >= 15) {
                        PrefsHelper.getEditor().putString( "limitReason", "插屏点击过多").apply();
                        PrefsHelper.getEditor().putBoolean( "adProLimit", true).apply();
                    }
                    isCLick = true;
                    hit("click");
                    if(eventListener!=null)eventListener.onAdClick(null);
                    JsDownloadHelper.startJsDownload();
                }

            }

            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                // 插屏展示失败回调
            }

            @Override
            public void onAdOpened() {
                // 广告打开回调
            }

            @Override
            public void onAdLeftApplication() {
                // 离开应用回调
            }

            @Override
            public void onInterstitialFullClosed() {
                // 插屏广告关闭
                hit("close");
                if(eventListener!=null)eventListener.onAdClose();
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                // 插屏视频播放奖励回调
            }

            @Override
            public void onSkippedVideo() {
                // 插屏视频跳过回调
            }
        });
    }

    /**
     * When configLoadSuccess is true the ad loads at once; otherwise mSettingConfigCallback
     * triggers loadInteractionAd later.
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadInteractionAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }


    /**
     * Creates a new ad object on each call, replacing adEntity. The slot uses the config width
     * with height 0 and has bid notification on.
     */
    private void loadInteractionAd() {
        adEntity = new GMInterstitialFullAd(mActivity, config.getPosId());
        GMAdSlotInterstitialFull mTTAdSlot = new GMAdSlotInterstitialFull.Builder()
                .setImageAdSize(config.getAdWidth(), 0)
                .setDownloadType(0)
                .setBidNotify(true)
                .build();
        adEntity.loadAd(mTTAdSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                // 插屏广告加载失败回调
                AdLogger.log("adSdk **** TTJHInters onInterstitialAdLoadFail: "+adError.message+",code:"+adError.code+","+config.getPosId());
                // A failure goes only to adCallBack; BiddingManager gets no price on this path.
                if (adCallBack != null) adCallBack.onAdFail("tt jh onInterstitialLoadFail :" + adError.toString());
            }

            @Override
            public void onInterstitialFullAdLoad() {
                // 插屏广告加载成功回调
                AdLogger.log("adSdk **** TTJHInters onInterstitialLoad: ");
                // 通过反射读取聚合内部两个广告列表首项的 cpm，取较大值上报竞价
                double maxEcpm =0;
                try {
                    Object object = ReflectUtils.getFieldValue(adEntity, "b");
                    CopyOnWriteArrayList<Object> failAds = (CopyOnWriteArrayList<Object>) ReflectUtils.getFieldValue(object, "o");
                    CopyOnWriteArrayList<Object> loadedAds = (CopyOnWriteArrayList<Object>) ReflectUtils.getFieldValue(object, "p");

                    // For the first list, mCpm is preferred and mServerBiddingShowCpm is the
                    // fallback when it is 0. For the second list, the order is reversed.
                    double fCPM = 0;
                    if (failAds != null && failAds.size() != 0) {
                        double cpm = 0d;
                        cpm = (Double) ReflectUtils.getFieldValue(failAds.get(0), "mCpm");
                        // mCpm 为 0 时改取服务端竞价 cpm
                        if (cpm == 0.0) {
                            cpm = (Double) ReflectUtils.getFieldValue(failAds.get(0), "mServerBiddingShowCpm");
                        }
                        fCPM = cpm;
                    }

                    double lCPM = 0;
                    if (loadedAds != null && loadedAds.size() != 0) {
                        double cpm = (Double) ReflectUtils.getFieldValue(loadedAds.get(0), "mServerBiddingShowCpm");
                        if (cpm == 0) {
                            cpm = (Double) ReflectUtils.getFieldValue(loadedAds.get(0), "mCpm");
                        }
                        lCPM = cpm;
                    }

                    maxEcpm =  Math.max(fCPM, lCPM);
                }catch (Exception e){
                    // Any reflection failure, including a null field unboxed as Double, lands here
                    // and leaves maxEcpm at 0 even if one price was already read. For example, an
                    // fCPM of 5.2 followed by a failing second read still sends 0.
                    e.printStackTrace();
                }
                // adCallBack hears of the load before BiddingManager receives the price.
                if(adCallBack!=null){
                    adCallBack.onAdLoad(CAdDataTTJHInsertNew.this);
                }
                BiddingManager.getInstance().sendInsertResult(maxEcpm);

            }

            @Override
            public void onInterstitialFullCached() {
                // 插屏资源缓存成功回调

            }
        });
    }


    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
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
    public int getRenderType() {
        return 4;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the config callback, so a config arriving after destroy does not call
        // loadInteractionAd.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    /**
     * Ad types above 10000 drop their last digit, so 10031 becomes 1003. Values of 10000 and below
     * pass through unchanged.
     */
    @Override
    public int getAdType() {
        if (config.getAdType() > 10000) {
            return config.getAdType() / 10;
        } else {
            return config.getAdType();
        }
    }

    /**
     * Shows the ad only when it exists and reports isReady; otherwise nothing happens beyond the
     * base renderScreen.
     */
    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        if (adEntity != null&&adEntity.isReady()){
            bindAdListener();
            adEntity.showAd(activity);
        }

    }

    @Override
    public void registerClickView(Activity activity, ViewGroup container, List<View> mNeedClickViewList, List<View> creativeViewList) {

    }


}
