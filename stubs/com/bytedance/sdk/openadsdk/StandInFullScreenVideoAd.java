// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the full-screen video behind
// TTFullScreenVideoAd. Shown, it reports the show and, after StandIn.VIDEO_MS, the completed video and the close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

class StandInFullScreenVideoAd implements TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            }
        }, StandIn.VIDEO_MS);
    }
}
