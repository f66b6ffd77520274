// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the v1 splash ad. It loads at once; shown into a
// container it adds a plain View, reports the show, and is dismissed after StandIn.VIEW_MS.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;

public class TTSplashAd {
    private final Activity activity;
    private TTSplashAdListener listener;
    private boolean loaded;

    public TTSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void loadAd(AdSlot adSlot, final TTSplashAdLoadCallback callback, int timeoutMs) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        loaded = false;
        container.addView(StandIn.adView(activity, "Splash ad", null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        }, StandIn.VIEW_MS);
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
