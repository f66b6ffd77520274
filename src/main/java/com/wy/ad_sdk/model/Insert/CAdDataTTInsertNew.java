/*
 * Wraps a full-screen video ad as an interstitial. The constructor requests it through a
 * TTAdNative created for the activity and keeps the loaded ad in adEntity. It reports the load to
 * the caller only from the video-cached callback. Show, click and download listeners are attached
 * in renderScreen just before the ad is shown, so hit and the base-class listeners get events only
 * for shown ads, and installs are reported only after a click.
 */
package com.wy.ad_sdk.model.Insert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.model.CAdBase;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.utils.Ui;

import java.util.List;

public class CAdDataTTInsertNew extends CAdBase<TTFullScreenVideoAd> {
    private Activity mActivity;
    private AdLoadCallback<CAdData> adCallBack;
    private boolean isLoad;
    private View adView;
    /**
     * True from the first active-download callback until the finish callback, so the start hit and
     * event fire once per download.
     */
    private boolean isDownLoadStart;


    public CAdDataTTInsertNew(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adCallBack) {
        this.config = config;
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        source = "穿山甲新插屏";
        // The request starts in the constructor, after config, activity and callback are set,
        // because requestAd reads all three.
        requestAd();
    }
    /**
     * Works on adEntity, so it must run after the ad has loaded. renderScreen calls it before each
     * show, replacing both listeners.
     */
    private void bindAdListener() {
        adEntity.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                hit("exposure");
                if (CAdDataTTInsertNew.this.eventListener != null) {
                    CAdDataTTInsertNew.this.eventListener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                hit("click");
                if (eventListener != null) {
                    // No view is passed, because this ad type's click callback supplies none.
                    eventListener.onAdClick(null);
                }
                // Gates install reporting in onInstalled.
                isClick = true;
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Unlike the express interstitial, this listener is attached whatever the ad's interaction
        // type.
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active callback of a download sends the download hit and the
                // start event.
                if (!isDownLoadStart) {
                    hit("download", true);
                    isDownLoadStart = true;
                    if (CAdDataTTInsertNew.this.downLoadListener != null) {
                        CAdDataTTInsertNew.this.downLoadListener.onDownLoadStart(fileName, appName);
                    }
                }
                // Progress is forwarded on every active callback.
                if (CAdDataTTInsertNew.this.downLoadListener != null)
                    CAdDataTTInsertNew.this.downLoadListener.onDownloading(totalBytes, currBytes);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // A finish with no earlier active callback in this instance is ignored.
                if (!isDownLoadStart) {
                    return;
                }
                // Records the finish time under the same preference key CAdDataTTInsert uses, then
                // clears the flag for the next download.
                PrefsHelper.getEditor().putLong("TT_CLICK_TIME", System.currentTimeMillis()).apply();

                isDownLoadStart = false;
                hit("download_finish");
                if (CAdDataTTInsertNew.this.downLoadListener != null) {
                    CAdDataTTInsertNew.this.downLoadListener.onDownloadFinished();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Installs count only for ads clicked in this instance.
                if (!isClick) return;
                hit("install_finished");
                if (CAdDataTTInsertNew.this.downLoadListener != null) {
                    CAdDataTTInsertNew.this.downLoadListener.onInstalled();
                }
            }
        });
    }

    private void requestAd() {

        // A TTAdNative is created from the activity here instead of the AdNativeProvider used by
        // CAdDataTTInsert, so config is read only for the position id.
        TTAdNative mttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // The width is the screen width with height 0, the orientation is vertical, and deep links
        // are allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setExpressViewAcceptedSize(Ui.getScreenWidth(), 0)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mttAdNative.loadFullScreenVideoAd(adSlot,
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (adCallBack != null) {
                            adCallBack.onAdFail(message);//请求失败
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // Only stores the ad. The caller is told later, from the cached callback.
                        adEntity = ad;
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(final TTFullScreenVideoAd ad) {
                        // onAdLoad relies on adEntity having been set by onFullScreenVideoAdLoad.
                        // The ad passed here is not used, and the overload without a parameter
                        // does nothing.
                        if (adCallBack != null) adCallBack.onAdLoad(CAdDataTTInsertNew.this);
                    }
                });
    }

    @Override
    public void destroy() {
        // Only base-class cleanup runs. adEntity is not released here.
        super.destroy();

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
    public void renderScreen(final Activity activity) {
        super.renderScreen(activity);
        // Listeners are bound right before showing, so events are tied to the current show.
        bindAdListener();
        adEntity.showFullScreenVideoAd(activity);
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
