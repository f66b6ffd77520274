/*
 * Abstract base for loaded ads behind CAdData. It gives each instance a random UUID adId and a
 * creation time, stores the listeners and request config that callers set, and supplies do-nothing
 * or null defaults for most methods. Reporting goes through hit, which forwards events to SdkHit
 * with the config's position, page and ad type, plus source and adId. config must be set before
 * any hit call, since hit reads it without a null check.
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
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.UUID;

public abstract class CAdBase<T> implements CAdData<T> {
    static final int MULTI_IMAGE_SIZE = 3;
    protected String adId;
    protected T adEntity;
    protected InterstitialListener templateEventListener;
    protected SelectListener dislikeListener;
    protected DownloadListener2 downLoadListener;
    /**
     * These flags let the two-argument hit report exposure and click at most once per instance.
     */
    protected boolean isExposure;
    protected boolean isClick;
    protected boolean isDownloadStart;
    protected boolean isDownloadFinish;
    protected boolean isInstallFinish;
    protected VideoAdListener videoAdListener;

    protected int ecpm;

    protected BaseAdRequestConfig config;
    protected String source;

    protected AdInteractionListener eventListener;

    /**
     * When true, the three-argument hit sends nothing.
     */
    protected boolean isBiddingAd;
    private long createTime;//创建时间
    private boolean isDefault = false;
    private boolean isShow;
    private boolean isCache;

    @Override
    public void setBiddingAd(boolean biddingAd) {
        isBiddingAd = biddingAd;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Both constructors assign a fresh UUID and the current time. That adId is the id sent with
     * every hit from this instance.
     */
    public CAdBase(T adEntity) {
        this.adEntity = adEntity;
        adId = UUID.randomUUID().toString();
        createTime = System.currentTimeMillis();
    }

    public CAdBase() {
        adId = UUID.randomUUID().toString();
        createTime = System.currentTimeMillis();
    }

    @Override
    public T getAdEntity() {
        return adEntity;
    }

    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Goes through the deduplicating two-argument form.
     */
    protected void hit(String type) {
        hit(type, false);
    }

    /**
     * Reports with the stored ecpm and the config's ad type, and applies no once-only check. For
     * bidding ads it returns without reporting.
     */
    protected void hit(String type, boolean shaking, int adType) {
        if (isBiddingAd) {
            return;
        }
        SdkHit.hit(type, config.getRequestPosid(), config.getAdPage(), this.ecpm, config.getAdType(), source, adId);
    }


    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void renderScreen(Activity activity) {
        // Only marks the ad as shown, which isShow then reports.
        isShow = true;
    }

    @Override
    public void setCache(boolean cache) {
        isCache = cache;
    }

    /**
     * A null or empty type sends nothing. Exposure and click are deduplicated through isExposure
     * and isClick, so a second exposure is dropped. Any other type is sent on every call, and
     * isBiddingAd is not checked here.
     */
    protected void hit(String type, boolean shaking) {
        if (StringUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("exposure")) {
            if (isExposure) {
                return;
            } else {
                isExposure = true;
            }
        }
        if (type.equals("click")) {
            if (isClick) {
                return;
            } else {
                isClick = true;
            }
        }
        SdkHit.hit(type, config.getRequestPosid(), config.getAdPage(), ecpm, config.getAdType(), source, adId);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void biddingWin(double winPrice, double secondPrice) {
    }

    @Override
    public void biddingLoss(double outBidPrice) {
    }

    @Override
    public void setAdEventListener(AdInteractionListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    @Override
    public void setDislikeListener(SelectListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    @Override
    public void setTemplateEventListener(InterstitialListener templateEventListener) {
        this.templateEventListener = templateEventListener;
    }

    @Override
    public void setDownLoadListener(DownloadListener2 downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    @Override
    public String getAdIconUrl() {
        return null;
    }

    @Override
    public String getAppPackage() {
        return null;
    }

    @Override
    public double getEcpm() {
        // Returns 0.0 regardless of the ecpm field, which only feeds hit reports.
        return 0.0;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public void handleClick(Activity activity, View view, Point[] points) {
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public void renderDraw(ViewGroup container) {
    }

    @Override
    public void renderReward(Activity activity) {
    }

    @Override
    public void renderTemplate(ViewGroup container) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void setClosed() {
    }
}
