// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the splash ad. fetchAdOnly() loads it at once;
// showAd(container) adds a plain View, reports the presentation and the exposure, and dismisses it after StandIn.VIEW_MS.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.StandIn;

public class SplashAD {
    private final Activity activity;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                // The ad stays valid for half an hour.
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        loaded = false;
        container.addView(StandIn.adView(activity, "Splash ad", new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                StandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, StandIn.VIEW_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }));
    }
}
