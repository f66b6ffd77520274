/*
 * Callbacks for a rewarded video ad: show, click, close, completion, skip and reward. It also
 * reports download and install progress for an advertised app, with onDownLoading giving the
 * current and total sizes.
 */
package com.wy.ad_sdk.callback;

import android.view.View;

public interface RewardVideoListener {

    void onAdShow();

    /**
     * 广告点击
     */
    void onAdClick(View view);

    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 视频播发完成回调
     */
    void onVideoComplete();

    /**
     * 视频跳过回调
     */
    void onSkipped();

    /**
     * 广告奖励回调
     */
    void onReward();

    /**
     * 开始下载
     */
    void onDownloadStart();

    /**
     * 下载完成
     */
    void onDownloadFinished();

    /**
     * 安装完成
     */
    void onInstalled();

    /**
     * 下载中
     */
    void onDownLoading(long cur, long total);


}
