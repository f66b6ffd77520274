// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the reward video. It loads and caches at once;
// shown, it reports the show and the exposure, and after AdStandIn.VIDEO_MS the completed video, the reward and the close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.wy.standin.AdStandIn;

import java.util.HashMap;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        ad.load(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        ad.show(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward(new HashMap<String, Object>());
                listener.onADClose();
            }
        }, AdStandIn.VIDEO_MS);
    }

    public int getECPM() {
        return AdStandIn.ECPM;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
