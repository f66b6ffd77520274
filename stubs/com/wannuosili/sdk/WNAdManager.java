// Stand-in for the Wannuosili (com.wannuosili.sdk) ad SDK, which no registry here serves: the ad loader. A reward video loads at once with no
// network; shown, it reports the show and, VIDEO_MS later, the completed video, the verified reward and the close.
// Callbacks run on the main thread.
package com.wannuosili.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WNAdManager {
    private static final long VIDEO_MS = 15000;

    WNAdManager() {
    }

    public void loadRewardVideoAd(WNAdSlot slot, final WNRewardVideoAd.RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoad(new RewardVideoAd());
            }
        });
    }

    private static class RewardVideoAd implements WNRewardVideoAd {
        private InteractionListener listener;
        private boolean shown;

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (shown) {
                return;
            }
            shown = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, 1, "reward");
                        listener.onAdClose();
                    }
                }
            }, VIDEO_MS);
        }
    }
}
