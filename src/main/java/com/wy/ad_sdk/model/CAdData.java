/*
 * The contract every loaded ad exposes to the SDK. It covers accessors for material and state,
 * render entry points for screen, draw, template and reward formats, click and impression
 * handling, listener setters, and bidding win or loss callbacks. CAdBase supplies defaults for
 * much of it. The type parameter T is the underlying ad object returned by getAdEntity.
 */
package com.wy.ad_sdk.model;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.wy.ad_sdk.callback.AdInteractionListener;
import com.wy.ad_sdk.callback.DownloadListener2;
import com.wy.ad_sdk.callback.InterstitialListener;
import com.wy.ad_sdk.callback.SelectListener;
import com.wy.ad_sdk.callback.VideoAdListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

import java.util.List;

public interface CAdData<T> {
    String getTitle();

    String getDesc();

    int getAdType();

    int getRenderType();

    int getMaterialType();

    String getSource();

    double getEcpm();

    String getImageUrl();

    String getVideoUrl();

    String getAppPackage();

    String getAdIconUrl();

    List<String> getImageUrls();

    int getAdIcon();

    T getAdEntity();

    BaseAdRequestConfig getConfig();

    boolean isClosed();

    long getCreateTime();

    boolean isShow();

    boolean isCache();

    boolean isDownloadApp();

    void recordImpression(View nativeView);

    void handleClick(Activity activity, View view, Point[] points);

    /**
     * Attaches the ad's click handling to the given views inside parentView. CAdBase has no body
     * for it, so each concrete ad class has to provide one.
     */
    void registerClickView(Activity activity, ViewGroup parentView, List<View> clickViews,
                           List<View> creativeViews);

    void renderScreen(Activity activity);

    void renderDraw(ViewGroup container);

    void renderTemplate(ViewGroup container);

    void renderReward(Activity activity);

    void resume();

    void setCache(boolean isCached);

    void setClosed();

    void setBiddingAd(boolean biddingAd);

    InteractionType getInteractionType();

    void biddingWin(double winPrice, double secondPrice);

    void setAdEventListener(AdInteractionListener adListener);

    void setVideoAdListener(VideoAdListener videoListener);

    void setDislikeListener(SelectListener listener);

    void setTemplateEventListener(InterstitialListener templateEventListener);

    void setDownLoadListener(DownloadListener2 downLoadListener);

    void biddingLoss(double outBidPrice);

    void destroy();

    /**
     * The kinds of click outcome returned by getInteractionType.
     */
    enum InteractionType {
        HTML,
        DOWNLOAD,
        MINI_PROGRAM,
        DIAL,
        DEEP_LINK,
        UNKNOWN
    }
}
