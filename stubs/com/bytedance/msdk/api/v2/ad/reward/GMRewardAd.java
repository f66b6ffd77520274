// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the reward video. It loads (and caches) at
// once; shown, it reports the show, and after AdStandIn.VIDEO_MS the completed video, the verified reward and the close.
// The stand-in offers no second play, so the play-again listener is never called.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.wy.standin.AdStandIn;

import java.util.HashMap;
import java.util.Map;

public class GMRewardAd {
    private GMRewardedAdListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        ad.load(new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
        ad.show(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedAdShow();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return 1;
                    }

                    @Override
                    public String getRewardName() {
                        return "reward";
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return new HashMap<>();
                    }
                });
                if (listener != null) {
                    listener.onRewardedAdClosed();
                }
            }
        }, AdStandIn.VIDEO_MS);
    }

    public int getAdNetworkPlatformId() {
        return StandIn.PLATFORM_ID;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo();
    }

    public String getPreEcpm() {
        return StandIn.PRE_ECPM;
    }

    public void destroy() {
        listener = null;
        ad.clear();
    }
}
