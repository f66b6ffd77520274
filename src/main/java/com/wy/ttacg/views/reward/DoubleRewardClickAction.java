/*
 * Debounced click handler for the double-reward button. It starts the video ad through the
 * controller, logs a click for the controller's ad placement, then dismisses the overlay if one
 * was given.
 */
package com.wy.ttacg.views.reward;

import android.view.View;

import com.android.base.view.Overlay;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.ui.DebouncedClickListener;

class DoubleRewardClickAction extends DebouncedClickListener {
    final DoubleRewardController controller;
    final Overlay overlay;

    DoubleRewardClickAction(final DoubleRewardController controller, final Overlay overlay) {
        this.controller = controller;
        this.overlay = overlay;
    }

    @Override
    public void onDebouncedClick(View v) {
        controller.showAd();
        Analytics.trackClick(controller.adPlacement, "");
        if (overlay != null) {
            overlay.dismiss();
        }
    }
}
