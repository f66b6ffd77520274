/*
 * Loads one open-ad-SDK splash ad right after construction and shows it on request. getAd sizes
 * the image to the screen, reports a load error, timeout or success to the AdLoadCallback, and
 * keeps the ad in adEntity. renderSplash adds the ad's view to the container and wires two
 * listeners. One records, in preferences, when a download first finishes after a click; the other
 * forwards click, show, skip and time-over events to splashAdListener with hits under ad type
 * 1001.
 */
package com.wy.ad_sdk.model.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.AdLogger;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.Ui;

public class CAdDataTTSplash extends CAdSplashBase<TTSplashAd> {

    private Activity activity;
    private boolean isClick;
    private boolean isDownloadFinish;
    private AdLoadCallback<CAdSplashData> callBack;

    public CAdDataTTSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> adLoadCallback) {
        super(null, config);
        this.activity = activity;
        this.callBack = adLoadCallback;
        getAd();
    }

    private void getAd() {

        AdLogger.log
                ("adSdk **** splash load tt getAd ");
        long start = System.currentTimeMillis();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        //穿山甲开屏图片尺寸，需要适配手机屏幕高宽比
        int imageHeight = Ui.getScreenHeight(AdSdkManager.getInstance().getContext()) - Ui.dpToPx(90);
        int imageWidth = Ui.getScreenWidth(AdSdkManager.getInstance().getContext());
        AdSlot adSlot = new AdSlot.Builder()
                // 代码位id
                .setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(1)
                .build();
        // The 2000 passed last is the load timeout; when it expires, onTimeout reports "timeout"
        // through onAdFail.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                AdLogger.log
                        ("adSdk **** splash load tt getAd onError" + s);

                if (callBack != null) {
                    callBack.onAdFail("tt splash error : " + s);
                }
            }

            @Override
            public void onTimeout() {
                AdLogger.log
                        ("adSdk **** splash load tt getAd onError" + " timeout");
                if (callBack != null) {
                    callBack.onAdFail("tt splash error : " + "timeout");
                }
            }
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                AdLogger.log
                        ("adSdk **** splash load tt getAd onSplashAdLoad");
                // The ad is kept only when a callback exists, so without one adEntity stays unset
                // and renderSplash cannot use it.
                if (callBack != null) {
                    adEntity = ad;
                    callBack.onAdLoad(CAdDataTTSplash.this);
                }
            }


        }, 2000);
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        // renderSplash dereferences adEntity, so it must come after a successful onAdLoad.
        super.renderSplash(activity, parentView);

        View splashView = adEntity.getSplashView();
        // The container is not cleared first, so any existing children stay alongside the splash
        // view.
        parentView.addView(splashView);

        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                // TT_CLICK_TIME is written only for the first finished download that follows a
                // click, and isDownloadFinish then blocks later writes. A download that finishes
                // before any click also sets isDownloadFinish, so a later click records nothing.
                if (isClick && !isDownloadFinish) {//点击了下载
                    PrefsHelper.getEditor().putLong("TT_CLICK_TIME", System.currentTimeMillis()).apply();
                }
                isDownloadFinish = true;
            }

            @Override
            public void onInstalled(String s, String s1) {
            }
        });
        adEntity.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // isClick stays true for the rest of this instance, which arms the download-finish
                // record above.
                isClick = true;
                if (splashAdListener != null) {
                    splashAdListener.onAdClicked();
                }

                // Hits here use the literal 1001, which equals getAdType().
                hit("click", false, 1001);
            }

            @Override
            public void onAdShow(View view, int i) {
                if (splashAdListener != null) {
                    splashAdListener.onAdShow();
                }

                hit("exposure", false, 1001);
            }

            @Override
            public void onAdSkip() {
                if (splashAdListener != null) {
                    splashAdListener.onAdSkip();
                }

                hit("skip", false, 1001);
            }

            @Override
            public void onAdTimeOver() {
                if (splashAdListener != null) {
                    splashAdListener.onAdTimeOver();
                }

                hit("timeover", false, 1001);
            }
        });
    }

    @Override
    public int getAdType() {
        return 1001;
    }
}
