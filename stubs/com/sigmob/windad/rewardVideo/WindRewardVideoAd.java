// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: the reward video. It preloads and loads at once;
// shown, it reports the start and, after StandIn.VIDEO_MS, the end, the reward and the close.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.StandIn;

import java.util.Map;

public class WindRewardVideoAd {
    private final String placementId;
    private WindRewardVideoAdListener listener;
    private boolean loaded;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardAdPreLoadSuccess(placementId);
                    listener.onRewardAdLoadSuccess(placementId);
                }
            }
        });
    }

    public void show(Map<String, String> options) {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardAdPlayStart(placementId);
                }
            }
        });
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardAdPlayEnd(placementId);
                    listener.onRewardAdRewarded(new WindRewardInfo(), placementId);
                    listener.onRewardAdClosed(placementId);
                }
            }
        }, StandIn.VIDEO_MS);
    }

    public String getEcpm() {
        return StandIn.ECPM;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }
}
