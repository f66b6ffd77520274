// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the splash. load() loads it at once; show() adds a
// plain View to the container, which reports the show when attached to a window and completes StandIn.VIEW_MS later.
package pro.dxys.ad;

import android.app.Activity;
import android.view.ViewGroup;

import pro.dxys.ad.listener.OnAdSdkSplashListener;

public class AdSdkSplash {
    private final Activity activity;
    private final ViewGroup container;
    private final OnAdSdkSplashListener listener;
    private boolean loaded;

    public AdSdkSplash(Activity activity, ViewGroup container, OnAdSdkSplashListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        container.addView(StandIn.adView(activity, "Splash ad", new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                StandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(Boolean.TRUE, "complete");
                    }
                }, StandIn.VIEW_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }));
    }
}
