/*
 * Adapts a TTNativeAd, loaded elsewhere and passed in, to CAdData for layouts the caller draws
 * itself. Text and image getters read the SDK object with fallbacks, and SDK interaction and image
 * modes are mapped to local enums and codes. registerClickView binds the caller's views to the SDK
 * and forwards clicks and shows to eventListener and hit. For download ads it also attaches a
 * download listener. That listener relies on the inherited flags isClick, isDownloadStart,
 * isDownloadFinish and isInstallFinish to report download start, finish and install no more than
 * once each, so download events are only reported after registerClickView.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.wy.ad_sdk.callback.DownloadListener2;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.common.PrefsHelper;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CAdDataTTAdNative extends CAdBase<TTNativeAd> {

    public CAdDataTTAdNative(TTNativeAd ad, BaseAdRequestConfig config) {
        super(ad);
        this.config = config;
    }


    @Override
    public int getRenderType() {

        return 1;
    }

    @Override
    public int getAdType() {
        // Unlike the Ks classes, the type comes from the request config instead of a fixed code.
        return config.getAdType();
    }

    @Override
    public String getDesc() {
        // Description and title fall back on each other, so an ad with only a title shows it here
        // as well. If both are empty, the title is returned as is.
        return StringUtils.isNotEmpty(adEntity.getDescription()) ? adEntity.getDescription() : adEntity.getTitle();
    }

    @Override
    public String getTitle() {
        return StringUtils.isNotEmpty(adEntity.getTitle()) ? adEntity.getTitle() : adEntity.getDescription();
    }

    @Override
    public String getSource() {
        // An empty or missing source shows the fixed label "精选".
        return StringUtils.isNotEmpty(adEntity.getSource()) ? adEntity.getSource() : "精选";
    }


    @Override
    public InteractionType getInteractionType() {
        // Only 4 and 5 get their own types. Modes 2, 3 and any unknown value map to HTML. For
        // example, mode 4 gives DOWNLOAD, which makes the second argument of hit true.
        switch (adEntity.getInteractionType()) {
            case 2:
                return InteractionType.HTML;
            case 3:
                return InteractionType.HTML;
            case 4:
                return InteractionType.DOWNLOAD;
            case 5:
                return InteractionType.DIAL;
            default:
                return InteractionType.HTML;
        }
    }

    @Override
    public String getImageUrl() {

        // Returns an empty string rather than null when no images exist. Each getImageUrls call
        // here builds a fresh list.
        if (CollectionUtils.isEmpty(getImageUrls())) {
            return "";
        }

        return getImageUrls().get(0);
    }

    @Override
    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        // Builds a new list on every call, one URL per SDK image, in SDK order.
        for (TTImage ttImage : adEntity.getImageList()) {
            imageUrls.add(ttImage.getImageUrl());
        }
        return imageUrls;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public int getMaterialType() {

        // maps the SDK image mode to this SDK's material type
        switch (adEntity.getImageMode()) {
            case 3:
                return 201;
            case 4:
                return 301;
            case 5:
                return 10001;
            // Any image mode other than 3, 4 or 5 gets the default code.
            default:
                return 101;
        }
    }


    @Override
    public void registerClickView(Activity activity, ViewGroup vg, List<View> cl, List<View> list) {
        adEntity.registerViewForInteraction(vg, cl, list, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // A click clears isDownloadStart, so the next download progress is reported as a
                // new start.
                isClick = true;
                isDownloadStart = false;
                if (eventListener != null) {
                    eventListener.onAdClick(view);
                }
                // The second argument is true only for download-type ads. The type is passed so
                // the hit is attributed to the config's ad type.
                hit("click", getInteractionType() == InteractionType.DOWNLOAD, getAdType());
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                isClick = true;
                isDownloadStart = false;
                if (eventListener != null) {
                    eventListener.onAdClick(view);
                }
                hit("click", getInteractionType() == InteractionType.DOWNLOAD, getAdType());
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
                hit("exposure", getInteractionType() == InteractionType.DOWNLOAD, getAdType());
            }
        });

        // Only download-interaction ads get a download listener.
        if (isDownloadApp()) {
            setTtDownloadListener();
        }
    }


    @Override
    public void setDownLoadListener(DownloadListener2 listener) {
        // Only delegates to CAdBase.
        super.setDownLoadListener(listener);

    }


    @Override
    public boolean isDownloadApp() {
        return (adEntity.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
    }


    private void setTtDownloadListener() {

        TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress event after a click reports "download" and
                // onDownLoadStart. For example, a click followed by three progress events gives
                // one download hit and three onDownloading calls.
                if (!isDownloadStart) {
                    isDownloadStart = true;
                    hit("download", getInteractionType() == InteractionType.DOWNLOAD, getAdType());
                    if (downLoadListener != null) {
                        downLoadListener.onDownLoadStart("", "");
                    }
                }

                if (downLoadListener != null) {
                    downLoadListener.onDownloading(totalBytes, currBytes);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (downLoadListener != null) {
                    downLoadListener.onDownloadPaused();
                }
            }


            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (downLoadListener != null) {
                    downLoadListener.onDownloadFailed();
                }
                // No flag guards this, so every failure event is reported.
                hit("download_failed", getInteractionType() == InteractionType.DOWNLOAD, getAdType());
            }


            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Needs a started download that was not yet reported as finished. isDownloadFinish
                // is never cleared here, so this fires at most once per object, and it stores the
                // current time under TT_CLICK_TIME.
                if (!isDownloadFinish && isDownloadStart) {
                    PrefsHelper.getEditor().putLong("TT_CLICK_TIME", System.currentTimeMillis()).apply();
                    isDownloadFinish = true;
                    if (downLoadListener != null) {
                        downLoadListener.onDownloadFinished();
                    }
                    hit("download_finish", getInteractionType() == InteractionType.DOWNLOAD, getAdType());
                }

            }


            @Override
            public void onInstalled(String fileName, String appName) {
                // The listener hears every install, but the hit is sent once, and only after a
                // click. Clearing isClick makes a later install need a new click.
                if (downLoadListener != null) {
                    downLoadListener.onInstalled();
                }
                if (isClick && !isInstallFinish) {
                    isInstallFinish = true;
                    isClick = false;
                    hit("install_finished", getInteractionType() == InteractionType.DOWNLOAD, getAdType());
                }
            }

            @Override
            public void onIdle() {
                if (downLoadListener != null) {
                    downLoadListener.onIdle();
                }
            }
        };

        // Handing it to the SDK ad is what makes the callbacks above fire.
        adEntity.setDownloadListener(mDownloadListener);
    }


    @Override
    public void renderDraw(ViewGroup vg) {
        super.renderDraw(vg);

        // The SDK's own view is added only when it has no parent. The container is cleared just
        // before that add.
        View drawView = adEntity.getAdView();
        if (drawView != null) {
            if (drawView.getParent() == null) {
                vg.removeAllViews();
                vg.addView(drawView);
            }

        }
    }
}
