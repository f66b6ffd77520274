/*
 * Adapts an already loaded unified native ad object to CAdBase, reading its title, description,
 * images and app flag directly from it. registerClickView binds the click views to the ad through
 * a NativeAdContainer, wrapping the given group when needed. It then installs an event listener
 * that forwards exposure, click and app status changes to the listener fields and hit events.
 * Three flags make sure download start, download finish and install are each reported at most
 * once, and finish and install only after a start was seen. destroy and resume are passed on to
 * the wrapped ad object.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：优量汇原生广告
 */
public class CAdDataGdtNative extends CAdBase<NativeUnifiedADData> {

    /**
     * Set on the first downloading status; both the finish report and the install report require
     * it.
     */
    private boolean isDownLoadStart;
    /**
     * Makes sure the download-finished report is sent only once.
     */
    private boolean isDownLoadFinish;
    /**
     * Makes sure the install report is sent only once.
     */
    private boolean isInstallFinish;

    public CAdDataGdtNative(NativeUnifiedADData nativeUnifiedADData,
                            BaseAdRequestConfig config) {
        super(nativeUnifiedADData);
        this.config = config;
        this.source = "优量汇原生";
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public String getTitle() {
        return adEntity.getTitle();
    }

    @Override
    public String getDesc() {
        return adEntity.getDesc();
    }

    @Override
    public int getAdType() {
        return 1011;
    }

    @Override
    public List<String> getImageUrls() {
        // Prefers the image list. When it is empty, returns a new one-element list holding the
        // single image URL; for example, a single-image ad yields [imgUrl].
        if (adEntity.getImgList().size() > 0) {
            return adEntity.getImgList();
        } else {
            List<String> list = new ArrayList<>();
            list.add(adEntity.getImgUrl());
            return list;
        }
    }

    @Override
    public String getImageUrl() {
        return adEntity.getImgUrl();
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public int getMaterialType() {
        // Pattern type 3 maps to 301 and 2 maps to 10001; every other value gives 201.
        if (adEntity.getAdPatternType() == 3)
            return 301;
        else if (adEntity.getAdPatternType() == 2)
            return 10001;
        else
            return 201;
    }

    @Override
    public String getSource() {
        return "精选";
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        // App ads are DOWNLOAD and all others are UNKNOWN; no deep-link or landing URL is read
        // here.
        if (adEntity.isAppAd()) {
            return CAdData.InteractionType.DOWNLOAD;
        } else {
            return CAdData.InteractionType.UNKNOWN;
        }
    }

    @Override
    public boolean isDownloadApp() {
        return adEntity.isAppAd();
    }

    @Override
    public void renderDraw(ViewGroup adViewGroup) {
         super.renderDraw(adViewGroup);
    }

    /**
     * Binding happens only when there is at least one click view and a non-null group; otherwise
     * no event listener is installed and no events are reported.
     */
    @Override
    public void registerClickView(Activity activity, ViewGroup adViewGroup, List<View> clickView, List<View> creativeViewList) {
        //绑定点击事件
        if (CollectionUtils.isNotEmpty(clickView) && adViewGroup != null) {
            NativeAdContainer nativeAdContainer;
            // bindAdToView needs a NativeAdContainer. Any other group is wrapped: it is removed
            // from its parent, its layout params move to the wrapper, and the wrapper is added to
            // the parent. The group must have a ViewGroup parent. The wrapper is added at the
            // group's former index, so the order of the parent's children is kept.
            if (!(adViewGroup instanceof NativeAdContainer)) {
                ViewGroup.LayoutParams lp = adViewGroup.getLayoutParams();
                ViewGroup parent = (ViewGroup) adViewGroup.getParent();
                int index = parent.indexOfChild(adViewGroup);
                parent.removeView(adViewGroup);
                nativeAdContainer = new NativeAdContainer(activity);
                nativeAdContainer.setLayoutParams(lp);
                nativeAdContainer.addView(adViewGroup);
                parent.addView(nativeAdContainer, index);
            } else {
                nativeAdContainer = (NativeAdContainer) adViewGroup;
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, 1);
            adEntity.bindAdToView(activity, nativeAdContainer, lp, clickView);

            /* 设置广告事件监听器 */
            adEntity.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    if (eventListener != null) {
                        eventListener.onAdShow();
                    }
                    // Exposure, click and status hits all use type 1011, the same value getAdType
                    // returns.
                    hit("exposure", adEntity.isAppAd(), 1011);
                }

                @Override
                public void onADClicked() {
                    if (eventListener != null) {
                        eventListener.onAdClick(null);
                    }
                    hit("click", adEntity.isAppAd(), 1011);
                }

                @Override
                public void onADStatusChanged() {
                    if (null != eventListener) {
                        eventListener.onADStatusChanged();
                    }

                    // Any status value other than the three below only reaches the listener's
                    // onADStatusChanged above.
                    switch (adEntity.getAppStatus()) {
                        case 1://已安装
                            // Install is reported once, and only if this instance saw a download
                            // start, so a status of 1 without an earlier 4 reports nothing.
                            if (isDownLoadStart && !isInstallFinish) {
                                isInstallFinish = true;
                                hit("install_finished", adEntity.isAppAd(), 1011);
                                if (downLoadListener != null) {
                                    downLoadListener.onInstalled();
                                }
                            }
                            break;
                        case 4://下载中
                            // The first downloading status reports the start once. Progress is
                            // forwarded on every downloading status, with 100 as the total and the
                            // SDK's progress value as the current amount.
                            if (!isDownLoadStart) {
                                isDownLoadStart = true;
                                if (downLoadListener != null) {
                                    downLoadListener.onDownLoadStart("", "");
                                }
                                hit("download",
                                        adEntity.isAppAd(), 1011);
                            }

                            if (downLoadListener != null) {
                                downLoadListener.onDownloading(100L, adEntity.getProgress());
                            }
                            break;
                        case 8://下载完成
                            // Download finish is reported once, and only after a start was seen.
                            if (isDownLoadStart && !isDownLoadFinish) {
                                isDownLoadFinish = true;
                                hit("download_finish",
                                        adEntity.isAppAd(), 1011);
                                if (downLoadListener != null) {
                                    downLoadListener.onDownloadFinished();
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onADError(AdError adError) {
                }
            });
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Forwards resume to the wrapped ad object after the base class call.
        adEntity.resume();
    }
}
