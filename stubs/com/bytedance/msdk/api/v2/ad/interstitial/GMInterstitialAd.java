// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the interstitial. It loads at once and is ready
// until shown; shown, it reports the show and, after AdStandIn.VIEW_MS, the close.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.wy.standin.AdStandIn;

public class GMInterstitialAd {
    private GMInterstitialAdListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public GMInterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotInterstitial adSlot, final GMInterstitialAdLoadCallback callback) {
        ad.load(new Runnable() {
            @Override
            public void run() {
                callback.onInterstitialLoad();
            }
        });
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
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
                    listener.onInterstitialShow();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialClosed();
                }
            }
        }, AdStandIn.VIEW_MS);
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
