// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the splash ad. fetchAdOnly() loads it at once;
// showAd(container) adds a plain View, reports the presentation and the exposure, and dismisses it after AdStandIn.VIEW_MS.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.StandIn;
import com.wy.standin.AdStandIn;

public class SplashAD {
    private final Activity activity;
    private final SplashADListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        ad.load(new Runnable() {
            @Override
            public void run() {
                // The ad stays valid for half an hour.
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (container == null || !ad.take()) {
            return;
        }
        container.addView(AdStandIn.adView(activity, "Splash ad", StandIn.COLOR, new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                AdStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, AdStandIn.VIEW_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }));
    }
}
