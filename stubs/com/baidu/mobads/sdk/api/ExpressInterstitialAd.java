// Stand-in for the Baidu ad (com.baidu.mobads) SDK, which no registry here serves: the interstitial. load() loads it at once with no
// network; show() reports the exposure and, AdStandIn.VIEW_MS later, the close. Callbacks run on the main thread.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import com.wy.standin.AdStandIn;

public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public ExpressInterstitialAd(Activity activity, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADLoaded();
                    listener.onVideoDownloadSuccess();
                }
            }
        });
    }

    public void show(Activity activity) {
        ad.show(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }, AdStandIn.VIEW_MS);
    }

    public String getECPMLevel() {
        return String.valueOf(AdStandIn.ECPM);
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }
}
