/*
 * Wraps one mediation-SDK banner ad as a CAdData item for the ad SDK's callers. Construction
 * starts the load right away; if the mediation config is not ready yet, the load waits for the
 * config callback and is retried when the config arrives. A successful or failed load is reported
 * once through the AdLoadCallback. Show and click events from the SDK are then passed to the
 * listeners kept by CAdBase, and they trigger the exposure and click hits. renderTemplate puts the
 * SDK's banner view into the caller's container.
 */
package com.wy.ad_sdk.model.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.utils.Ui;

import java.util.List;

/**
 * adEntity, inherited from CAdBase, holds the GMBannerAd once loadListAd has created it.
 */
public class CAdDataTTJHBanner extends CAdBase<GMBannerAd> {
    private Activity mActivity;
    /**
     * Changed only by setClosed; nothing in this class resets it to false.
     */
    private boolean isClosed;
    /**
     * Set to null after the first load result, so the caller hears at most one of onAdLoad or
     * onAdFail.
     */
    private AdLoadCallback<CAdData> adCallBack;

    public CAdDataTTJHBanner(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.config = config;
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        // Java runs field initializers before the constructor body, so mSettingConfigCallback is
        // already set when requestAd may register it here.
        requestAd();

    }

    /**
     * Fires when the mediation config finishes loading and runs requestAd again; at that point
     * configLoadSuccess should let loadListAd run.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            requestAd();
        }
    };

    /**
     * 加载banner广告
     */
    private void loadListAd() {
        adEntity = new GMBannerAd(mActivity, config.getPosId());
        // A 40×13 dp ad-logo box pinned to the top-right corner, passed only to the GDT slot
        // option.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(Ui.dpToPx(40),
                Ui.dpToPx(13), Gravity.TOP | Gravity.RIGHT);

        GMAdSlotGDTOption.Builder gdtBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(logoParams);
        GMAdSlotGDTOption gdtAdSlotGdtOption = gdtBuilder.build();

        GMAdSlotBaiduOption baiduAdSlotGdtOption = GMAdOptionUtil.getGMAdSlotBaiduOption().build();

        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setGMAdSlotBaiduOption(baiduAdSlotGdtOption)
                .setGMAdSlotGDTOption(gdtAdSlotGdtOption)
                .setImageAdSize(config.getAdWidth(), config.getAdHight())
                .build();
        adEntity.loadAd(adSlot, new GMBannerAdLoadCallback() {

            @Override
            public void onAdLoaded() {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataTTJHBanner.this);
                    adCallBack = null;
                }

                // The show and click listener is attached only after a successful load, so no
                // events are forwarded for a failed ad.
                adEntity.setAdBannerListener(new GMBannerAdListener() {
                    @Override
                    public void onAdShowFail(@NonNull AdError adError) {

                    }

                    @Override
                    public void onAdShow() {
                        if (templateEventListener != null) {
                            templateEventListener.onAdShow();

                        }

                        if (eventListener != null) {
                            eventListener.onAdShow();
                        }
                        // source is set once, from the serving network's platform id; an id not
                        // listed leaves it null, so the next show tries again.
                        if (source == null) {
                            switch (adEntity.getAdNetworkPlatformId()) {
                                case 3:
                                    source = "聚合优量汇banner";
                                    break;
                                case 1:
                                    source = "聚合穿山甲banner";
                                    break;
                                case 6:
                                    source = "聚合百度banner";
                                    break;
                                case 8:
                                    source = "聚合sigmobbanner";
                                    break;
                                case 7:
                                    source = "聚合快手banner";
                                    break;
                            }
                        }
                        // When no ecpm is known yet, it comes from the pre-ecpm string. For
                        // example, "250.6" rounds to 251 before the division below. A string that
                        // can't be parsed, or a null, which makes parseFloat throw, falls back to
                        // 100, and the division turns that into 1.
                        if (ecpm == 0) {
                            try {
                                float preEcpm = Float.parseFloat(adEntity.getPreEcpm());
                                ecpm = Math.round(preEcpm);
                            } catch (Exception e) {
                                ecpm = 100;
                            }
                            ecpm = ecpm / 100;
                        }
                        // isExposure and isClick, below, make each hit fire only once per ad,
                        // however often the SDK repeats the event.
                        if (!isExposure) {
                            isExposure = true;
                            hit("exposure", false, getAdType());
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (templateEventListener != null) {
                            templateEventListener.onAdClick();
                        }

                        if (eventListener != null) {
                            eventListener.onAdClick(null);
                        }
                        if (!isClick) {
                            isClick = true;
                            hit("click", false, getAdType());
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {


                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdError adError) {
                // The error text is prefixed and forwarded, and the callback is cleared in the
                // same way as on success.
                if (adCallBack != null) {
                    adCallBack.onAdFail("ad error:" + adError.toString());
                    adCallBack = null;
                }
            }
        });

    }

    /**
     * 加载广告
     */
    private void requestAd() {
        //判断config加载是否成功, 没有就注册
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadListAd();
        } else {
            // Waits for the config before loading, instead of loading with no config.
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering stops a late config load from calling requestAd on an ad that has been
        // destroyed.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        // adEntity stays null if the config never loaded, so there is nothing to free.
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void renderTemplate(ViewGroup container) {
        super.renderTemplate(container);
        if (container != null) {
            // The container is cleared first, so it holds only this banner. Call this only after
            // onAdLoad, because the banner view comes from adEntity.
            container.removeAllViews();
            container.addView(adEntity.getBannerView());
        }
    }

    @Override
    public void setClosed() {
        isClosed = true;
    }

    @Override
    public int getAdType() {
        // These fixed type, material and render codes are what the base class and hit reporting
        // read to describe this ad.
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
    public int getAdIcon() {
        return 0;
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
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void registerClickView(Activity context, ViewGroup clickContainer, List<View> clickViews, List<View> creativeViews) {

    }


}
