// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the splash. load() loads it at once; show() adds a
// plain View to the container, which reports the show when attached to a window and completes AdStandIn.VIEW_MS later.
package pro.dxys.ad;

import android.app.Activity;
import android.view.ViewGroup;

import pro.dxys.ad.listener.OnAdSdkSplashListener;

import com.wy.standin.AdStandIn;

public class AdSdkSplash {
    private final Activity activity;
    private final ViewGroup container;
    private final OnAdSdkSplashListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public AdSdkSplash(Activity activity, ViewGroup container, OnAdSdkSplashListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public void load() {
        ad.load(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!ad.take()) {
            return;
        }
        container.addView(AdStandIn.adView(activity, "Splash ad", StandIn.COLOR, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                AdStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(Boolean.TRUE, "complete");
                    }
                }, AdStandIn.VIEW_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }));
    }
}
