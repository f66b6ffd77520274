// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: the reward video. It preloads and loads at once;
// shown, it reports the start and, after AdStandIn.VIDEO_MS, the end, the reward and the close.
package com.sigmob.windad.rewardVideo;

import com.wy.standin.AdStandIn;

import java.util.Map;

public class WindRewardVideoAd {
    private final String placementId;
    private WindRewardVideoAdListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardAdPreLoadSuccess(placementId);
                    listener.onRewardAdLoadSuccess(placementId);
                }
            }
        });
    }

    public void show(Map<String, String> options) {
        ad.show(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardAdPlayStart(placementId);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardAdPlayEnd(placementId);
                    listener.onRewardAdRewarded(new WindRewardInfo(), placementId);
                    listener.onRewardAdClosed(placementId);
                }
            }
        }, AdStandIn.VIDEO_MS);
    }

    public String getEcpm() {
        return String.valueOf(AdStandIn.ECPM);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }
}
