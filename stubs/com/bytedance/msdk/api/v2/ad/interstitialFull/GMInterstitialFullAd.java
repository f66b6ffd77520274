// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the full-screen interstitial (a video). It loads
// and caches at once and is ready until shown; shown, it reports the show and, after AdStandIn.VIDEO_MS, the completed video and the close.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.wy.standin.AdStandIn;

public class GMInterstitialFullAd {
    private GMInterstitialFullAdListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        ad.load(new Runnable() {
            @Override
            public void run() {
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd(Activity activity) {
        ad.show(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialFullShow();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                if (listener != null) {
                    listener.onInterstitialFullClosed();
                }
            }
        }, AdStandIn.VIDEO_MS);
    }

    public String getPreEcpm() {
        return StandIn.PRE_ECPM;
    }

    public int getAdNetworkPlatformId() {
        return StandIn.PLATFORM_ID;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo();
    }

    public void destroy() {
        listener = null;
        ad.clear();
    }
}
