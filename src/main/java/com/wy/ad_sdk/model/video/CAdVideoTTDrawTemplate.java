/*
 * Loads or wraps one TTNativeExpressAd template draw video. The first constructor loads the ad
 * through TTAdNative and reports to AdLoadCallback; the second wraps an ad that is already loaded
 * and has no callback. renderDraw is where listeners are attached, the express view is added to
 * the container and render is called. Events from the ad are therefore reported only after
 * renderDraw has run. Click, show and download callbacks go to hit reports and
 * rewardVideoAdListener. showAd hands the instance over through ObjectCache under "ttDrawVideo",
 * and destroy releases the SDK ad.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wy.ad_sdk.activity.TTDrawVideoActivity;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.utils.Ui;

import java.util.List;

public class CAdVideoTTDrawTemplate extends CAdVideoBase<TTNativeExpressAd> {

    private Activity activity;
    private AdLoadCallback<CAdVideoData> callBack;
    /**
     * Set by renderDraw; the dislike callback clears this container when a reason is chosen.
     */
    private ViewGroup container;
    /**
     * Becomes true when the SDK reports a successful template render.
     */
    private boolean isRender = false;

    /**
     * Loading constructor: loadAd runs at once, and the result arrives through callBack.
     */
    public CAdVideoTTDrawTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callBack) {
        super(null, config);
        this.activity = activity;
        this.callBack = callBack;
        loadAd();
    }
    /**
     * Wrapping constructor: callBack stays null and nothing is loaded, so adEntity must already be
     * a loaded ad.
     */
    public CAdVideoTTDrawTemplate(Activity activity, TTNativeExpressAd adEntity, BaseAdRequestConfig config){
        super(adEntity, config);
        this.activity = activity;
    }

    @Override
    public void destroy() {
        super.destroy();
        // adEntity is still null when the load failed or has not finished, so the SDK destroy is
        // skipped.
        if(adEntity != null){
            adEntity.destroy();
        }
    }

    private void bindAdListener() {
        adEntity.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Each click reports "click" before forwarding, and isClick is set afterwards,
                // with no once-only guard.
                hit("click", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdClick(view);
                }
                // isClick gates the download_finish and install_finished reports below.
                isClick = true;
            }

            @Override
            public void onAdShow(View view, int type) {
                hit("exposure", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdShow();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                isRender = true;
            }

            @Override
            public void onRenderFail(View view, String response, int code) {
            }
        });
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if(!isStartDownLoad){
                    // The download start is reported once, with the download flag hard-coded to
                    // true instead of taken from getInteractionType.
                    hit("download", true);
                    if(rewardVideoAdListener != null){
                        rewardVideoAdListener.onDownloadStart();
                    }
                    isStartDownLoad = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Here the finished-download and install events are forwarded only with their
                // once-only hit, and only after a recorded click. Without a click the listener
                // hears nothing.
                if(isClick && !isDownloadFinish){
                    isDownloadFinish = true;
                    hit("download_finish", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                    if(rewardVideoAdListener != null){
                        rewardVideoAdListener.onDownloadFinished();
                    }
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if(isClick && !isInstallFinish){
                    isInstallFinish = true;
                    hit("install_finished", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                    if(rewardVideoAdListener != null){
                        rewardVideoAdListener.onInstalled();
                    }
                }
            }
        });
        adEntity.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {

            }

            @Override
            public void onVideoAdStartPlay() {
                // onAdShow is called both here and from the interaction listener's onAdShow, so
                // the listener can receive it twice for one showing.
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdShow();
                }
            }

            @Override
            public void onVideoAdPaused() {

            }

            @Override
            public void onVideoAdContinuePlay() {

            }

            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoAdComplete() {
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onClickRetry() {

            }
        });
    }
    private void bindDislike() {
        adEntity.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // container is never null here, because bindDislike is called only from renderDraw
                // after container is set.
                container.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public int getAdType() {
        // Always 1017, whatever the config holds.
        return 1017;
    }

    public CAdData.InteractionType getInteractionType() {
        int mInteractionType = adEntity.getInteractionType();
        // 4: download, 5: dial, everything else opens a page
        switch (mInteractionType) {
            // The same mapping as the non-template draw ad: 4 is download, 5 is dial, and anything
            // else opens a page.
            case 4:
                return CAdData.InteractionType.DOWNLOAD;
            case 5:
                return CAdData.InteractionType.DIAL;
            case 2:
            case 3:
                return CAdData.InteractionType.HTML;
            default:
                return CAdData.InteractionType.HTML;
        }
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    @Override
    public void loadAd() {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Requests one ad whose template fits the full screen size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                .build();
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if(callBack != null){
                    // The failure message joins the SDK's code and text as "code=<i>, msg=<s>".
                    callBack.onAdFail("code=" + i + ", msg=" + s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is treated as a failed load with the message "no ad".
                if(list == null || list.isEmpty()){
                    if(callBack != null){
                        callBack.onAdFail("no ad");
                    }
                    return;
                }
                // Only the first ad is kept, which matches the count of 1 requested.
                adEntity = list.get(0);
                if(callBack != null){
                    callBack.onAdLoad(CAdVideoTTDrawTemplate.this);
                }
            }
        });
    }

    @Override
    public void renderDraw(ViewGroup container) {
        super.renderDraw(container);
        // Returns silently when the ad has not loaded yet or no container is given.
        if(adEntity == null || container == null){
            return;
        }
        this.container = container;
        // Listeners are bound before the view is added and render is called, so render and show
        // callbacks reach them. Each call binds them again.
        bindAdListener();
        bindDislike();
        this.container.addView(adEntity.getExpressAdView());
        adEntity.render();
    }

    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);
        // Unlike the non-template draw ad, there is no check for a null or destroyed activity
        // before starting TTDrawVideoActivity.
        ObjectCache.getInstance().put("ttDrawVideo",this);
        activity.startActivity(new Intent(activity, TTDrawVideoActivity.class));
    }

    @Override
    public void showAd(Fragment fragment) {

    }
}
