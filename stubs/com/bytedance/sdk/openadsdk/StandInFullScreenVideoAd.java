// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the full-screen video behind
// TTFullScreenVideoAd. Shown, it reports the show and, after AdStandIn.VIDEO_MS, the completed video and the close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

class StandInFullScreenVideoAd extends StandInVideoAd implements TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        play();
    }

    @Override
    void onShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void onEnded() {
        if (listener != null) {
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }
}
