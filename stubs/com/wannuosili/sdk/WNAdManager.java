// Stand-in for the Wannuosili (com.wannuosili.sdk) ad SDK, which no registry here serves: the ad loader. A reward video loads at once with no
// network; shown, it reports the show and, AdStandIn.VIDEO_MS later, the completed video, the verified reward and the close.
// Callbacks run on the main thread.
package com.wannuosili.sdk;

import android.app.Activity;

import com.wy.standin.AdStandIn;

public class WNAdManager {
    WNAdManager() {
    }

    public void loadRewardVideoAd(WNAdSlot slot, final WNRewardVideoAd.RewardVideoAdListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoad(new RewardVideoAd());
            }
        });
    }

    private static class RewardVideoAd implements WNRewardVideoAd {
        private InteractionListener listener;
        private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd(true);

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            ad.show(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, 1, "reward");
                        listener.onAdClose();
                    }
                }
            }, AdStandIn.VIDEO_MS);
        }
    }
}
