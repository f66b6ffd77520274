/*
 * Callbacks for an ad's click, show, close, render-failure and status-change events.
 */
package com.wy.ad_sdk.callback;

import android.view.View;

public interface AdInteractionListener {

    /**
     * 广告被点击
     */
    void onAdClick(View view);

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 广告渲染失败
     */
    void onRenderFail();

    void onADStatusChanged();
}
