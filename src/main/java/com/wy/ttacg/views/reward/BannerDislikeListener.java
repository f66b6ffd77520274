/*
 * Hides the banner ad container once the user picks any dislike option. Cancelling the dislike
 * choice leaves the container as it is.
 */
package com.wy.ttacg.views.reward;

import android.view.ViewGroup;

import com.wy.ad_sdk.callback.SelectListener;
import com.android.base.helper.ViewInflater;

class BannerDislikeListener implements SelectListener {
    final ViewGroup container;

    BannerDislikeListener(final DoubleRewardController controller, final ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onSelected(int position, String value) {
        ViewInflater.hide(container);
    }

    @Override
    public void onCancel() {

    }
}
