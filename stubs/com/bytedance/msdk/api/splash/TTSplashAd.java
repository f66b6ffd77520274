// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the v1 splash ad. It loads at once; shown into a
// container it adds a plain View, reports the show, and is dismissed after AdStandIn.VIEW_MS.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.wy.standin.AdStandIn;

public class TTSplashAd {
    private final Activity activity;
    private TTSplashAdListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public TTSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void loadAd(AdSlot adSlot, final TTSplashAdLoadCallback callback, int timeoutMs) {
        ad.load(new Runnable() {
            @Override
            public void run() {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        if (container == null || !ad.take()) {
            return;
        }
        container.addView(AdStandIn.adView(activity, "Splash ad", StandIn.COLOR, null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }));
        AdStandIn.show(new Runnable() {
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
                    listener.onAdDismiss();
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
}
