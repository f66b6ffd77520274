/*
 * Loads and shows a splash ad through the msdk mediation SDK in two stages. First the constructor
 * waits, if needed, for the mediation config; getAd then creates a TTSplashAd, requests it, and
 * reports success, failure or timeout to the AdLoadCallback. Later renderSplash installs an event
 * listener and shows the ad in the container, forwarding events to splashAdListener, recording
 * hits, and reporting the eCPM once on first show. getEcpm turns the preloaded eCPM string into an
 * int.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.hit.SdkHit;

public class CAdDataTTJHSplash extends CAdSplashBase<TTSplashAd> {

    /**
     * Set on the first onAdShow, so the eCPM report is sent only once per instance even if the SDK
     * calls onAdShow again.
     */
    private boolean isUpLoadEcpm;
    /**
     * A field initializer creates the callback before the constructor body runs
     * loadAdWithCallback, so registration never sees null.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            getAd();
        }
    };
    private Activity activity;
    private AdLoadCallback adCallBack;

    public CAdDataTTJHSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback adLoadCallback) {
        // Uses the one-argument base constructor, unlike the other splash classes, which pass a
        // null entity first.
        super(config);
        this.activity = activity;
        adCallBack = adLoadCallback;
        loadAdWithCallback();
    }

    private void loadAdWithCallback() {
        // If the mediation config is already available the ad is requested immediately. Otherwise
        // getAd runs from the registered callback's configLoad, so the request never starts before
        // the config is ready.
        if (TTMediationAdSdk.configLoadSuccess()) {
            getAd();
        } else {
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    void getAd() {

        // Each call replaces adEntity with a new TTSplashAd for the configured position id. The
        // slot asks for a 1080 by 1920 image, and the load is given 5000 as its timeout argument.
        adEntity = new TTSplashAd(activity, config.getPosId());
        AdSlot adSlot = new AdSlot.Builder()
                .setImageAdSize(1080, 1920)
                .build();


        adEntity.loadAd(adSlot, new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                AdLogger.log("adSdk **** TTJHSplash onSplashAdLoadFail: " + adError.message +
                        ",code:" + adError.code + "," + config.getPosId());
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt jh error:" + adError.toString());
                }
            }

            @Override
            public void onSplashAdLoadSuccess() {
                AdLogger.log("adSdk **** TTJHSplash onSplashAdLoadSuccess: ");
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataTTJHSplash.this);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                // On timeout the callback receives onAdFail only.
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt jh timeout");
                }
            }
        }, 5000);
    }

    @Override
    public int getEcpm() {
        // Returns the pre-eCPM as an int, or 0 when parsing fails for any reason. For example,
        // "120" yields 120, while null or "12.5" throw inside parseInt and fall through to 0; a
        // missing adEntity is caught the same way.
        try {
            return Integer.parseInt(adEntity.getPreEcpm());
        } catch (Exception e) {

        }

        return 0;
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        super.renderSplash(activity, parentView);
        // The listener is set before showAd, so events from the very start of showing are
        // received.
        adEntity.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked();
                }

                hit("click", false, getAdType());
            }

            @Override
            public void onAdDismiss() {
                // A dismissal is reported as time over and recorded as a "timeover" hit.
                if (splashAdListener != null) {
                    splashAdListener.onAdTimeOver();
                }

                hit("timeover", false, getAdType());
            }

            @Override
            public void onAdShow() {

                if (!isUpLoadEcpm) {
                    isUpLoadEcpm = true;
                    // A platform id of -1 triggers a fallback that derives the id from the shown
                    // eCPM's platform name. A name that matches none of the three checks leaves
                    // the id at -1 in the report.
                    int platformId = adEntity.getAdNetworkPlatformId();
                    if (platformId == -1 && adEntity.getShowEcpm() != null) {
                        if (adEntity.getShowEcpm().getAdNetworkPlatformName() != null) {
                            String showPlatform = adEntity.getShowEcpm().getAdNetworkPlatformName();
                            if (showPlatform.equals("293")) {
                                platformId = 6;
                            }
                            if (showPlatform.equals("292")) {
                                platformId = 3;
                            }
                            if (showPlatform.equals("743")) {
                                platformId = 3;
                            }
                        }
                    }
                    // Sent before the listener call and the exposure hit, carrying the raw
                    // pre-eCPM string and the ad type.
                    SdkHit.hitEcpm(platformId, getAdType(), adEntity.getPreEcpm(), 1);
                }
                if (splashAdListener != null) {
                    splashAdListener.onAdShow();
                }

                hit("exposure", false, getAdType());
            }

            @Override
            public void onAdShowFail(AdError adError) {
                // A show failure is reported as time over and records no hit.
                if (splashAdListener != null) {
                    splashAdListener.onAdTimeOver();
                }
            }

            @Override
            public void onAdSkip() {
                if (splashAdListener != null) {
                    splashAdListener.onAdSkip();
                }

                hit("skip", false, getAdType());
            }
        });
        adEntity.showAd(parentView);
    }

    @Override
    public int getAdType() {
        return 1063;
    }
}
