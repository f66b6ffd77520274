/*
 * Adapts a TTDrawFeedAd that was loaded elsewhere, so loadAd and the fragment showAd are empty.
 * The accessors return title, description and image URLs with fallbacks, and map the SDK's
 * interaction code to CAdData.InteractionType. registerClickViews connects the SDK's click, show
 * and download callbacks to rewardVideoAdListener and to hit reports. Each report carries a flag
 * saying whether the ad is a download ad. renderDraw moves the ad view into a container and
 * reports video end. showAd places this instance in ObjectCache under "ttDrawVideo" and starts
 * TTDrawVideoActivity.
 */
package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.wy.ad_sdk.activity.TTDrawVideoActivity;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CAdVideoTTDraw extends CAdVideoBase<TTDrawFeedAd> {

    /**
     * adEntity must already be loaded, because nothing in this class loads it.
     */
    public CAdVideoTTDraw(TTDrawFeedAd adEntity, BaseAdRequestConfig config){
        super(adEntity, config);
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void showAd(Fragment fragment) {

    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public String getDes() {
        // Falls back to the title when the description is empty, mirroring getTitle, which falls
        // back to the description.
        return StringUtils.isNotEmpty(adEntity.getDescription()) ? adEntity.getDescription() : adEntity.getTitle();
    }

    @Override
    public List<String> getImgUrls() {
        List<String> list = new ArrayList<>();
        // Builds one URL per TTImage in SDK order, and returns an empty list when the ad has no
        // images.
        for(TTImage tt : adEntity.getImageList()){
            list.add(tt.getImageUrl());
        }
        return list;
    }

    /**
     * Every hit call in this class passes whether this returns DOWNLOAD, so only code 4 marks a
     * report as a download ad.
     */
    public CAdData.InteractionType getInteractionType() {
        int mInteractionType = adEntity.getInteractionType();
        // 4: download, 5: dial, everything else opens a page
        switch (mInteractionType) {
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
        // Only 1029 gives render type 1; 1005 and every other ad type give 2.
        if(config.getAdType() == 1005) {
            return 2;
        }else if(config.getAdType() == 1029){
            return 1;
        }else {
            return 2;
        }
    }

    @Override
    public String getTitle() {
        return StringUtils.isNotEmpty(adEntity.getTitle()) ? adEntity.getTitle() : adEntity.getDescription();
    }

    public boolean isDownLoad() {
        return getInteractionType() == CAdData.InteractionType.DOWNLOAD;
    }

    public void registerClickViews(ViewGroup container, List<View> views){
        // The same list is registered both as click views and as creative views.
        adEntity.registerViewForInteraction(container, views, views, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                // Both click callbacks behave the same: each click sets isClick, is forwarded, and
                // reports "click" every time with no once-only guard.
                isClick = true;
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdClick(view);
                }
                hit("click", getInteractionType() == CAdData.InteractionType.DOWNLOAD);

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                isClick = true;
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdClick(view);
                }
                hit("click", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // The exposure hit is sent on every onAdShow, not only the first.
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdShow();
                }
                hit("exposure", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
            }
        });
        adEntity.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Setting isClick here lets download_finish and install_finished pass their
                // isClick check even when no click was recorded first.
                isClick = true;
                // The download start is reported once through isStartDownLoad, while progress is
                // forwarded on every callback.
                if(!isStartDownLoad){
                    isStartDownLoad = true;
                    if(rewardVideoAdListener != null){
                        rewardVideoAdListener.onDownloadStart();
                    }
                    hit("download", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                }
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onDownLoading(totalBytes, currBytes);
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
                // The listener always hears about the finished download, but the hit is sent only
                // once and only after a click.
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onDownloadFinished();
                }
                if(isClick && !isDownloadFinish){
                    isDownloadFinish = true;
                    hit("download_finish", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                }

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onInstalled();
                }
                if(isClick && !isInstallFinish){
                    // isClick is cleared after the first install report, so a later install event
                    // reports nothing until another click or download sets it again.
                    isClick = false;
                    isInstallFinish = true;
                    hit("install_finished", getInteractionType() == CAdData.InteractionType.DOWNLOAD);
                }
            }
        });
    }

    @Override
    public void renderDraw(ViewGroup container) {
        super.renderDraw(container);
        // An Android view can have only one parent, so the ad view is removed from any earlier
        // parent before it is added here. Otherwise addView would throw.
        final ViewGroup parent = (ViewGroup) adEntity.getAdView().getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // The container is emptied so this ad view is its only child.
        container.removeAllViews();
        container.addView(adEntity.getAdView());
        // The video listener is attached on each render, and each completion calls
        // videoCompleteListener and reports "video_end".
        adEntity.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ttFeedAd) {

            }

            @Override
            public void onVideoError(int i, int i1) {

            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ttFeedAd) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

            }

            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                if(videoCompleteListener != null)
                    videoCompleteListener.onComplete();
                hit("video_end",getInteractionType() == CAdData.InteractionType.DOWNLOAD);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);
        // Returns after the base class call when the activity is missing or destroyed, so no
        // activity is started.
        if(activity == null || activity.isDestroyed()){
            return;
        }
        // The instance is cached before the activity starts, under the key "ttDrawVideo".
        ObjectCache.getInstance().put("ttDrawVideo",this);
        activity.startActivity(new Intent(activity, TTDrawVideoActivity.class));
    }
}
