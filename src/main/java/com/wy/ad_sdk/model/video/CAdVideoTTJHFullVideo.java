/*
 * Loads a full-screen video ad through the mediation SDK and plays it, reporting the bid price,
 * exposure and playback events. Loading waits for the mediation config. The constructor loads at
 * once when the config is ready; otherwise it registers mSettingConfigCallback, whose configLoad
 * calls loadAd. A successful load reads the winning cpm from the ad object, reports this wrapper
 * to adCallBack and passes the cpm to BiddingManager. showAd attaches a listener that resolves the
 * platform id on first show, sends the exposure and ecpm hits, sets source and ecpm, and forwards
 * later events to rewardVideoAdListener.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.bidding.BiddingManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.utils.ReflectUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class CAdVideoTTJHFullVideo extends CAdVideoBase<GMFullVideoAd>{
    private AdLoadCallback adCallBack;
    private boolean isUpLoadEcpm;
    private Activity activity;
    /**
     * mSettingConfigCallback is already assigned when this body runs, since instance field
     * initializers run after super and before the rest of the constructor.
     */
    public CAdVideoTTJHFullVideo(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(null,config);
        adCallBack=callback;
        this.activity=activity;
        loadAdWithCallback();
    }

    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    @Override
    public void destroy() {
        // Unregistering stops a pending config load from calling loadAd on this destroyed
        // instance.
        super.destroy();
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public int getAdType() {
        // Types above 10000 drop their last digit, e.g. 10160 becomes 1016; smaller types are
        // returned unchanged.
        if(config.getAdType()>10000){
            return config.getAdType()/10;
        }
        return config.getAdType();
    }

    @Override
    public void loadAd() {
        // Each call puts a new ad object in adEntity. The slot sends the user id as a string,
        // turns bid notification on and sets orientation 1, twice with the same value.
        adEntity = new GMFullVideoAd(activity, config.getPosId());
        //创建全屏广告请求参数AdSlot
        GMAdSlotFullVideo adSlot =
                new GMAdSlotFullVideo.Builder()
                        .setOrientation(1)
                        .setDownloadType(0)
                        .setUserID("" + AdSdkManager.getInstance().getUserProperty().getUserid())//用户id
                        .setBidNotify(true)
                        .setOrientation(1)
                        .build();
        adEntity.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                // cpm stays 0 if any reflective read fails, including an empty list at get(0); the
                // exception is swallowed and the load still succeeds.
                double cpm=0;
                try {
                    // The price is read from internal fields. It takes list p of field b, or list
                    // o when p is null or empty. From that list's first entry it uses mCpm, or
                    // mServerBiddingShowCpm when mCpm is 0.
                    Object o= ReflectUtils.getFieldValue(adEntity, "b");
                    CopyOnWriteArrayList p= (CopyOnWriteArrayList) ReflectUtils.getFieldValue(o,"p");
                    if(p==null||p.size()==0){
                        p= (CopyOnWriteArrayList) ReflectUtils.getFieldValue(o,"o");
                    }
                    cpm= (double) ReflectUtils.getFieldValue(p.get(0),"mCpm");
                    if(cpm==0)
                        cpm=(double) ReflectUtils.getFieldValue(p.get(0),"mServerBiddingShowCpm");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(adCallBack!=null){
                    adCallBack.onAdLoad(CAdVideoTTJHFullVideo.this);
                }

                // The bidding result is sent after onAdLoad, even when cpm is 0.
                BiddingManager.getInstance().sendFullResult(cpm);
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // Failures are logged with the position id and reported to the caller as the
                // error's string form.
                AdLogger.log("adSdk **** TTJHFull onFullVideoLoadFail: "+adError.message+",code:"+adError.code+","+config.getPosId());
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt jh onFullVideoLoadFail :"+adError.toString());
                }
            }

            @Override
            public void onFullVideoCached() {}
        });
    }

    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            // Runs the load once the mediation config arrives, for the case where it was not ready
            // at construction.
            loadAd();
        }
    };

    @Override
    public void showAd(Fragment fragment) {
        if(fragment!=null&&fragment.getActivity()!=null){
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when no ad object has been created yet, that is, before loadAd has run.
        if (adEntity != null) {
            adEntity.setFullVideoAdListener(new GMFullVideoAdListener() {

                @Override
                public void onFullVideoAdShow() {

                    // The exposure and ecpm hits run only on the first show of this instance,
                    // guarded by isUpLoadEcpm.
                    if (!isUpLoadEcpm) {
                        isUpLoadEcpm = true;
                        int platformId = adEntity.getAdNetworkPlatformId();
                        // When the SDK gives no platform id (-1), the platform name from the show
                        // ecpm is mapped: "293" goes to 6, and "292" and "743" go to 3. Any other
                        // name leaves -1.
                        if (platformId == -1&&adEntity.getShowEcpm()!=null&&adEntity.getShowEcpm().getAdNetworkPlatformName() != null) {
                            String name = adEntity.getShowEcpm().getAdNetworkPlatformName();
                            if (name.equals("293")) platformId = 6;
                            if (name.equals("292")) platformId = 3;
                            if (name.equals("743")) platformId = 3;
                        }

                        hit("exposure");

                        // Reports the pre-ecpm string as the SDK gives it, together with the
                        // resolved platform id and this object's ad type.
                        SdkHit.hitEcpm(platformId, getAdType(), adEntity.getPreEcpm(), 4);
                    }
                    if(rewardVideoAdListener!=null){
                        rewardVideoAdListener.onAdShow();
                    }
                    //广告展示回调

                    if(source==null) {
                        // Only ids 8, 7, 6, 3 and 1 get a source label. Any other id leaves source
                        // null, so this switch runs again on the next show.
                        switch (adEntity.getAdNetworkPlatformId()) {
                            case 8:
                                source = "聚合sigmob全屏";
                                break;
                            case 7:
                                source = "聚合快手全屏";
                                break;
                            case 6:
                                source = "聚合百度全屏";
                                break;
                            case 3:
                                source = "聚合优量汇全屏";
                                break;
                            case 1:
                                source = "聚合穿山甲全屏";
                                break;
                        }
                    }
                    // Converts the pre-ecpm string once by rounding and dividing by 100, so "2500"
                    // gives 2500 and then 25. A null or unparsable value falls back to 100, which
                    // gives 1.
                    if(ecpm==0){
                        try {
                            float f=Float.parseFloat(adEntity.getPreEcpm());
                            ecpm=Math.round(f);
                        }catch (Exception e){
                            ecpm=1*100;
                        }

                        ecpm=ecpm/100;
                    }
                }

                @Override
                public void onFullVideoAdClick() {
                    if(rewardVideoAdListener!=null){
                        rewardVideoAdListener.onAdClick(null);
                    }
                    // isClick is set before the hit, so repeated clicks send only one click hit.
                    if(!isClick){
                        isClick=true;
                        hit("click", false);
                    }
                    //广告点击回调
                }

                @Override
                public void onFullVideoAdClosed() {
                    if(rewardVideoAdListener!=null){
                        rewardVideoAdListener.onAdClose();
                    }
                    // Close, video end, error and skip hits have no once-only flag and are sent on
                    // every callback.
                    hit("close", false);
                    //广告关闭回调
                }

                @Override
                public void onVideoComplete() {
                    if(rewardVideoAdListener!=null){
                        rewardVideoAdListener.onVideoComplete();
                    }
                    hit("video_end", false);
                    //视频播放完成回调
                }

                @Override
                public void onVideoError() {
                    hit("error", false);
                    //视频播放失败回调
                }

                @Override
                public void onFullVideoAdShowFail(AdError adError) {
                    //广告显示失败回调
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    //视频播放完成后，奖励验证回调，rewardItem：奖励信息
                }

                @Override
                public void onSkippedVideo() {
                    if(rewardVideoAdListener!=null){
                        rewardVideoAdListener.onSkipped();
                    }
                    hit("skip", false);
                }
            });
            adEntity.showFullAd(activity);
        }
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
