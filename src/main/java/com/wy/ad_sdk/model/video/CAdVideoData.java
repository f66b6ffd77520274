package com.wy.ad_sdk.model.video;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;

/**
 * One loaded video ad (reward, full-screen or draw video) from any source, with T the source's own
 * ad object: the video counterpart of CAdData. CAdVideoBase provides the shared state.
 */
public interface CAdVideoData<T> {

    T getAdEntity();

    BaseAdRequestConfig getConfig();

    int getAdType();

    /**
     * 1: the ad plays by itself through showAd; 2: it is drawn into a container (renderDraw).
     */
    int getRenderType();

    double getEcpm();

    /**
     * Milliseconds since the epoch at construction.
     */
    long getCreateTime();

    boolean isCache();

    void setCache(boolean cache);

    void setBiddingAd(boolean biddingAd);

    void biddingWin(double winPrice, double secondPrice);

    void biddingLoss(double outBidPrice);

    void showAd(Activity activity);

    void showAd(Fragment fragment);

    void renderDraw(ViewGroup container);

    void setRewardAdListener(RewardVideoListener listener);

    void destroy();
}
