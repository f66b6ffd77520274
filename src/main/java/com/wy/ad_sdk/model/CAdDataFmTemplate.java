/*
 * Loads a single template feed ad as soon as the object is constructed and reports the result
 * through the load callback. On success, the first holder in the returned list becomes the entity.
 * renderTemplate then shows it in the given group and turns the SDK's show, click and close
 * callbacks into listener calls and hit events. The text, image and interaction getters return
 * fixed empty, null or zero values, because the SDK template draws the content. The first click on
 * an instance also increments a persisted click counter and starts a download helper.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wy.ad_sdk.backad.JsDownloadHelper;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.SelectListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.common.PrefsHelper;

import java.util.List;

import pro.dxys.ad.AdSdkFeed;
import pro.dxys.ad.listener.OnAdSdkFeedListener;
import pro.dxys.ad.listener.OnLoadAdSdkExpressListener;

/**
 * describe：付米信息流模板广告
 */
public class CAdDataFmTemplate extends CAdBase<AdSdkFeed.AdSdkFeedHolder> {

    /**
     * The group passed to renderTemplate; it is cleared when the ad reports closing.
     */
    private ViewGroup container;
    private boolean isDownLoadStart;
    /**
     * Set on the first click, so later clicks on the same instance are ignored.
     */
    private boolean isCLick;
    private Activity activity;
    private AdLoadCallback adCallBack;
    private boolean isRender;

    public CAdDataFmTemplate(Activity activity, BaseAdRequestConfig config,
                             AdLoadCallback<CAdData> adCallBack) {
        super(null);
        this.config = config;
        this.activity = activity;
        this.adCallBack = adCallBack;
        this.source = "付米信息流";
        // The request starts inside the constructor; callers get the loaded ad only through
        // adCallBack.
        getAd();
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public int getAdType() {
        return 1080;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 101;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdIcon() {
        return 0;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    public void getAd() {
        new AdSdkFeed(activity, 1,
                config.getAdWidth(), new OnLoadAdSdkExpressListener() {
            @Override
            public void onError(String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail(s);
                }
            }

            @Override
            public void onLoaded(List<AdSdkFeed.AdSdkFeedHolder> list) {
                // A null or empty list is reported as a failure with the message "no ad";
                // otherwise only the first holder is kept.
                if (list == null || list.isEmpty()) {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no ad");
                    }
                    return;
                }
                adEntity = list.get(0);
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataFmTemplate.this);
                }
            }
        }).load();
    }

    @Override
    public void renderTemplate(ViewGroup adViewGroup) {
        super.renderTemplate(adViewGroup);
        container = adViewGroup;

        // Precondition: a successful load has already set adEntity, because it is used here
        // directly.
        adEntity.showIn(adViewGroup, new OnAdSdkFeedListener() {
            @Override
            public void onAdShow() {
                if (eventListener != null) {
                    eventListener.onAdShow();
                }

                hit("exposure", false);
            }

            @Override
            public void onAdClick() {
                // Only the first click per instance counts. The stored counter is read,
                // incremented and written back; for example, a stored 30 becomes 31, which is
                // above 30, so adProLimit is also stored as true along with a reason string.
                if (!isCLick) {
                    int imageClickNum = 1;
                    imageClickNum += PrefsHelper.getInt("imageClickNum", 0);
                    PrefsHelper.getEditor().putInt("imageClickNum", imageClickNum).apply();
                    isCLick = true;

                    if (imageClickNum > 30) {
                        PrefsHelper.getEditor().putBoolean("adProLimit", true).apply();
                        PrefsHelper.getEditor().putString("limitReason", "付米信息流点击次数高").apply();
                    }

                    hit("click");

                    if (null != eventListener) {
                        eventListener.onAdClick(null);
                    }

                    // The download helper starts after the listener is notified, on that first
                    // click only.
                    JsDownloadHelper.startJsDownload();
                }
            }

            @Override
            public void onAdClose() {
                // On close, every child of the container saved by renderTemplate is removed;
                // nothing happens if no container was saved.
                if (container == null) return;
                container.removeAllViews();
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onRender() {
            }
        });
    }

    /**
     * The template handles its own clicks, so this registers nothing.
     */
    @Override
    public void registerClickView(Activity activity, ViewGroup adViewGroup, List<View> clickView, List<View> creativeViewList) {
    }

    @Override
    public void setDislikeListener(SelectListener listener) {
        super.setDislikeListener(listener);
    }
}
