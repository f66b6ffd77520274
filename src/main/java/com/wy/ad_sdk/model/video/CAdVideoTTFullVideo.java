/*
 * Loads a full-screen video ad from the direct ad network and plays it, reporting lifecycle and
 * download events. The loading constructor starts loadAd at once. The load callback only stores
 * the ad in adEntity, and success reaches callBack only when the video is cached, so showAd should
 * follow that success. showAd attaches interaction and download listeners before playing. These
 * forward events to rewardVideoAdListener and send hits, guarded by the shared isExposure,
 * isClick, isStartDownLoad, isDownloadFinish and isInstallFinish flags.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.Ui;

public class CAdVideoTTFullVideo extends CAdVideoBase<TTFullScreenVideoAd> {
    private AdLoadCallback<CAdVideoData> callBack;
    private Activity activity;

    /**
     * The fields are assigned before loadAd runs, because the load reads activity and its
     * callbacks read callBack; config is already set by super.
     */
    public CAdVideoTTFullVideo(Activity activity, BaseAdRequestConfig config,
                          AdLoadCallback<CAdVideoData> callBack) {
        super(null, config);
        this.activity=activity;
        this.callBack=callBack;
        source = "头条全屏";
        loadAd();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    /**
     * Wraps an ad that is already loaded: no load starts, and activity and callBack stay null.
     */
    public CAdVideoTTFullVideo(final TTFullScreenVideoAd adEntity, BaseAdRequestConfig config) {
        super(adEntity, config);
    }

    @Override
    public void loadAd() {
        // The slot asks for a full-screen express size, portrait orientation and deep-link
        // support; the posId from config selects the slot.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setExpressViewAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures reach the caller as one string, e.g. code 5 with msg "x" gives
                // "code=5, msg=x".
                if(callBack!=null){
                    callBack.onAdFail("code="+code+", msg="+message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Only stores the ad; success is reported by the cached callback, once the video
                // can be played.
                adEntity=ad;
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // Reports this wrapper rather than the raw ad, and relies on adEntity having been
                // set by the load callback.
                if(callBack!=null){
                    callBack.onAdLoad(CAdVideoTTFullVideo.this);
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // adEntity must be non-null here, which holds only after a successful load.
        this.adEntity.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if(rewardVideoAdListener!=null){
                    rewardVideoAdListener.onAdShow();
                }
                // The exposure hit is sent at most once per instance, even if onAdShow fires
                // again.
                if(!isExposure){
                    isExposure=true;
                    hit("exposure", false);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if(rewardVideoAdListener!=null){
                    rewardVideoAdListener.onAdClick(null);
                }
                // Only the first click is hit; isClick then stays set and gates the
                // download-finish and install reports below.
                if(!isClick){
                    hit("click", false);
                }
                isClick=true;
            }

            @Override
            public void onAdClose() {
                if(rewardVideoAdListener!=null){
                    rewardVideoAdListener.onAdClose();
                }
                // Unlike show and click, close and skip hits are sent on every callback.
                hit("close", false);
            }

            @Override
            public void onVideoComplete() {
                if(rewardVideoAdListener!=null){
                    rewardVideoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
                if(rewardVideoAdListener!=null){
                    rewardVideoAdListener.onSkipped();
                }
                hit("skip", false);
            }

        });
        this.adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                //下载进度回调
                if(!isStartDownLoad){
                    // Progress callbacks repeat during a download, so the flag limits the download
                    // hit and onDownloadStart to the first one.
                    hit("download", true);
                    isStartDownLoad=true;
                    if(rewardVideoAdListener!=null){
                        rewardVideoAdListener.onDownloadStart();
                    }
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                //下载失败回调
                hit("download_failed", true);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                //下载完成回调
                if (isClick && !isDownloadFinish) {
                    // A finish counts only once, and only after a click on this ad; its time is
                    // saved under TT_CLICK_TIME in preferences.
                    PrefsHelper.getEditor().putLong("TT_CLICK_TIME",System.currentTimeMillis()).apply();
                    isDownloadFinish = true;
                    hit("download_finish", true);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onDownloadFinished();
                    }
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                //安装完成回调
                if (isClick && !isInstallFinish) {
                    // Install follows the same rule as finish: counted once, and only after a
                    // click.
                    isInstallFinish = true;
                    hit("install_finished", true);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onInstalled();
                    }
                }
            }
        });
        this.adEntity.showFullScreenVideoAd(activity);
    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment, or one not attached to an activity, makes this a silent no-op.
        if(fragment!=null&&fragment.getActivity()!=null){
            showAd(fragment.getActivity());
        }
    }

    @Override
    public int getAdType() {
        return 1016;
    }
}
