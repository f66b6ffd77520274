package com.wy.ttacg.views.reward2;

import android.view.ViewGroup;

import com.android.base.helper.ViewInflater;
import com.wy.ad_sdk.callback.SelectListener;

/**
 * Picking any dislike reason empties the ad container. Cancelling leaves the ad in place.
 */
class DislikeHandler implements SelectListener {
    final ViewGroup mAdContainer;

    DislikeHandler(RewardAdDialog dialog, ViewGroup mAdContainer) {
        this.mAdContainer = mAdContainer;
    }

    @Override
    public void onSelected(int position, String s) {
        // 清空广告容器
        ViewInflater.clear(mAdContainer);
    }

    @Override
    public void onCancel() {
    }
}
