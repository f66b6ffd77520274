// Stand-in for the Baidu ad (com.baidu.mobads) SDK, which no registry here serves: the interstitial. load() loads it at once with no
// network; show() reports the exposure and, VIEW_MS later, the close. Callbacks run on the main thread.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ExpressInterstitialAd {
    private static final long VIEW_MS = 5000;
    /** The price level the ad reports, in cents per thousand shows. */
    private static final String ECPM_LEVEL = "1500";

    private ExpressInterstitialListener listener;
    private boolean loaded;

    public ExpressInterstitialAd(Activity activity, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onADLoaded();
                    listener.onVideoDownloadSuccess();
                }
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }, VIEW_MS);
    }

    public String getECPMLevel() {
        return ECPM_LEVEL;
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }
}
