/*
 * Loads one native express ad through the mediation SDK and presents it through the CAdBase
 * interface. The constructor starts the request right away: requestAd loads at once when the
 * mediation config is ready, and otherwise registers mSettingConfigCallback, which calls requestAd
 * again when the config arrives. After a successful load, the first ad gets an express listener
 * and is rendered. Success reaches the AdLoadCallback only from onRenderSuccess, so the caller
 * hears nothing between load and render. Clicks and shows go to both listeners and to hit.
 * renderTemplate later puts the rendered view into a host container, and destroy unregisters the
 * config callback and destroys the ad.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.Ui;

import java.util.List;

public class CAdDataTTJHTemplate extends CAdBase<GMNativeAd> {
    private Activity mActivity;
    private AdLoadCallback<CAdData> adCallBack;
    /**
     * Only setClosed changes this flag, and nothing in this class sets it back to false.
     */
    private boolean isClosed = false;

    /**
     * Runs when the mediation config finishes loading after requestAd found it missing. It
     * re-enters requestAd, which now takes the load branch.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            requestAd();
        }
    };

    /**
     * The fields are assigned before requestAd because a load can start right away and its
     * callbacks read config, mActivity and adCallBack.
     */
    public CAdDataTTJHTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adLoadback) {
        this.config = config;
        this.mActivity = activity;
        this.adCallBack = adLoadback;
        requestAd();
    }

    private void loadListAd() {
        // A new ad unit is created on each load, keyed by the position id from config.
        GMUnifiedNativeAd mTTAdNative = new GMUnifiedNativeAd(mActivity, config.getPosId());

        // The network logo is drawn 40dp wide and 13dp high, pinned to the top-right corner of the
        // ad.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Ui.dpToPx(40), Ui.dpToPx((13)), Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption();
        gdtOptionBuilder.setNativeAdLogoParams(layoutParams);

        // Only one ad is asked for, so ads.get(0) below is the only candidate. The image size
        // comes from config.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOptionBuilder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(config.getAdWidth(), config.getAdHight())
                .setAdCount(1)
                .build();
        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty list is treated as no fill and reported as a failure.
                if (ads != null && !ads.isEmpty()) {
                    CAdDataTTJHTemplate.this.adEntity = ads.get(0);
                    CAdDataTTJHTemplate.this.adEntity.setNativeAdListener(new GMNativeExpressAdListener() {
                        @Override
                        public void onAdClick() {
                            if (null != templateEventListener) {
                                templateEventListener.onAdClick();
                            }
                            if (null != eventListener) {
                                eventListener.onAdClick(null);
                            }
                            // isClick makes each ad instance count at most one click toward the
                            // stored total. For example, a stored 9 becomes 10 on this ad's first
                            // click, and the limit reason and limit flag are then saved. Later
                            // clicks on the same ad leave the counter alone.
                            if (!isClick) {
                                int template = PrefsHelper.getInt("click_num_template", 0);
                                PrefsHelper.getEditor().putInt("click_num_template", ++template).apply();
                                if (template >= 10) {
                                    PrefsHelper.getEditor().putString("limitReason", "信息流点击过多").apply();
                                    PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                                }
                                isClick = true;
                            }
                            // Unlike the counter, hit runs on every click.
                            hit("click", false, getAdType());
                        }
                        @Override
                        public void onAdShow() {
                            if (null != templateEventListener) {
                                templateEventListener.onAdShow();
                            }
                            if (null != eventListener) {
                                eventListener.onAdShow();
                            }
                            // The label is picked only while source is still null. An id that
                            // matches no case leaves it null, so the switch runs again on the next
                            // show.
                            if (source == null) {
                                switch (adEntity.getAdNetworkPlatformId()) {
                                    case 1:
                                        source = "聚合穿山甲信息流";
                                        break;
                                    case 3:
                                        source = "聚合优量汇信息流";
                                        break;
                                    case 6:
                                        source = "聚合百度信息流";
                                        break;
                                    case 7:
                                        source = "聚合快手信息流";
                                        break;
                                    case 8:
                                        source = "聚合sigmob信息流";
                                        break;
                                }
                            }
                            // The eCPM is worked out only while it is still zero. The pre-eCPM
                            // string is parsed and rounded, and any parse failure falls back to
                            // 100. The value is then divided by 100, so a failed parse gives 100 /
                            // 100 = 1.
                            if (ecpm==0){
                                try {
                                    float f = Float.parseFloat(adEntity.getPreEcpm());
                                    ecpm = Math.round(f);
                                }catch (Exception e){
                                    ecpm=100;
                                }
                                ecpm = ecpm/100;
                            }
                            hit("exposure", false, getAdType());
                        }

                        @Override
                        public void onRenderSuccess(float width, float height) {
                            // Load success is reported here rather than in onAdLoaded, so the
                            // caller receives this object only once the express view has been
                            // rendered.
                            if (null != adCallBack) {
                                adCallBack.onAdLoad(CAdDataTTJHTemplate.this);
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (null != adCallBack) {
                                adCallBack.onAdFail("tt jh render fail:" + code + " " + msg);
                            }
                        }
                    });

                    // The outcome of render arrives in onRenderSuccess or onRenderFail above.
                    adEntity.render();
                } else {
                    adCallBack.onAdFail("tt jh native no ad");
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError error) {
                if (null != adCallBack) {
                    adCallBack.onAdFail("ad error:" + error.toString());
                }
            }
        });
    }

    /**
     * When the mediation config is not loaded yet, the request waits for mSettingConfigCallback
     * instead of loading.
     */
    private void requestAd() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadListAd();
        } else {
            //does not load successfully, wait for loading success callback
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering stops a late config load from starting a request on a destroyed object.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup adContainer, List<View> nonClickViews, List<View> clickViews) {

    }

    @Override
    public int getAdType() {
        // This fixed type is also the third argument of each hit call in the listener above.
        return 1064;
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
    public int getAdIcon() {
        return 0;
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }


    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public void renderTemplate(ViewGroup express) {
        super.renderTemplate(express);
        if (express == null) {
            return;
        }
        if (adEntity == null) {
            return;
        }
        // The container is cleared before the express view is fetched, so a null view leaves the
        // container empty.
        express.removeAllViews();
        View adView = adEntity.getExpressView();
        if (adView == null) {
            return;
        }
        express.addView(adView);
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void setClosed() {
        isClosed = true;
    }
}
