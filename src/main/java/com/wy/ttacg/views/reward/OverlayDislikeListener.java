/*
 * Dislike listener for the follow-up reward dialog. Picking any dislike option hides the ad
 * container, while cancelling leaves it visible.
 */
package com.wy.ttacg.views.reward;

import android.view.ViewGroup;

import com.wy.ad_sdk.callback.SelectListener;
import com.android.base.helper.ViewInflater;

class OverlayDislikeListener implements SelectListener {
    final ViewGroup adContainer;

    OverlayDislikeListener(final RewardDialogController controller, final ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    @Override
    public void onSelected(int position, String value) {
        ViewInflater.hide(adContainer);
    }

    @Override
    public void onCancel() {

    }
}
