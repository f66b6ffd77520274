/*
 * Clears the feed-ad container when the user picks a dislike option, which removes the rendered ad
 * from the popup; cancelling the dislike choice leaves the ad in place.
 */
package com.wy.ttacg.views.reward2;

import android.view.ViewGroup;

import com.android.base.helper.ViewInflater;
import com.wy.ad_sdk.callback.SelectListener;

class DislikeHandler implements SelectListener {
    final ViewGroup adContainer;

    DislikeHandler(RewardAdDialog dialog, ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    @Override
    public void onSelected(int position, String value) {
        // 清空广告容器
        ViewInflater.clear(adContainer);
    }

    @Override
    public void onCancel() {
    }
}
