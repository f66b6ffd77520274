// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: the full-screen video (interstitial). It preloads
// and loads at once; shown, it reports the start and, after AdStandIn.VIDEO_MS, the end and the close.
package com.sigmob.windad.interstitial;

import com.wy.standin.AdStandIn;

import java.util.Map;

public class WindInterstitialAd {
    private final String placementId;
    private WindInterstitialAdListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdPreLoadSuccess(placementId);
                    listener.onInterstitialAdLoadSuccess(placementId);
                }
            }
        });
    }

    public void show(Map<String, String> options) {
        ad.show(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdPlayStart(placementId);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdPlayEnd(placementId);
                    listener.onInterstitialAdClosed(placementId);
                }
            }
        }, AdStandIn.VIDEO_MS);
    }
}
