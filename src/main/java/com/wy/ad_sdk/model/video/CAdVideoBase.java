package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wy.ad_sdk.callback.CompleteListener;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.List;
import java.util.UUID;

/**
 * Shared state of one video ad, the video counterpart of CAdBase. Subclasses load their network's
 * ad in loadAd (usually from their constructor) and report it through their load callback.
 */
public abstract class CAdVideoBase<T> implements CAdVideoData<T> {

    protected T adEntity;
    protected BaseAdRequestConfig config;
    protected String source;
    /**
     * A fresh UUID per instance, sent as the id with every hit.
     */
    protected String adId;
    /**
     * Sent with every hit.
     */
    protected int ecpm;

    protected boolean isBiddingAd;
    protected boolean isClick;
    protected boolean isExposure;
    protected boolean isStartDownLoad;
    protected boolean isDownloadFinish;
    protected boolean isInstallFinish;

    protected RewardVideoListener rewardVideoAdListener;
    protected CompleteListener videoCompleteListener;

    private long createTime;
    private boolean isCache;

    public CAdVideoBase(T adEntity, BaseAdRequestConfig config) {
        this.adEntity = adEntity;
        this.config = config;
        adId = UUID.randomUUID().toString();
        createTime = System.currentTimeMillis();
    }

    public abstract void loadAd();

    @Override
    public abstract int getAdType();

    @Override
    public abstract int getRenderType();

    @Override
    public abstract void showAd(Fragment fragment);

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

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public void setCache(boolean cache) {
        isCache = cache;
    }

    @Override
    public void setBiddingAd(boolean biddingAd) {
        isBiddingAd = biddingAd;
    }

    @Override
    public double getEcpm() {
        return 0.0;
    }

    @Override
    public void biddingWin(double winPrice, double secondPrice) {
    }

    @Override
    public void biddingLoss(double outBidPrice) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void showAd(Activity activity) {
    }

    @Override
    public void renderDraw(ViewGroup container) {
    }

    @Override
    public void setRewardAdListener(RewardVideoListener listener) {
        this.rewardVideoAdListener = listener;
    }

    public RewardVideoListener getRewardVideoAdListener() {
        return rewardVideoAdListener;
    }

    public String getTitle() {
        return null;
    }

    public String getDes() {
        return null;
    }

    public List<String> getImgUrls() {
        return null;
    }

    public String getPlatFrom() {
        return null;
    }

    public String getVerifyStr() {
        return null;
    }

    protected void hit(String type) {
        hit(type, false);
    }

    /**
     * Sends one ad event; the subclasses keep their own once-only flags. An empty type sends
     * nothing. The subclass must have set config.
     */
    protected void hit(String type, boolean isDownload) {
        if (StringUtils.isEmpty(type)) {
            return;
        }
        SdkHit.hit(type, config.getRequestPosid(), config.getAdPage(), ecpm, config.getAdType(), source, adId);
    }
}
