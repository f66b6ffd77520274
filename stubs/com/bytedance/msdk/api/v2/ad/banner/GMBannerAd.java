// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the banner. It loads at once; its view is a plain
// View that reports the show when attached to a window and the click when clicked.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.wy.standin.AdStandIn;

public class GMBannerAd {
    private final Activity activity;
    private GMBannerAdListener listener;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void loadAd(GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                bannerView = AdStandIn.adView(activity, "Banner ad", StandIn.COLOR, new Runnable() {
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
                            listener.onAdClicked();
                        }
                    }
                });
                callback.onAdLoaded();
            }
        });
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return bannerView;
    }

    public int getAdNetworkPlatformId() {
        return StandIn.PLATFORM_ID;
    }

    public String getPreEcpm() {
        return StandIn.PRE_ECPM;
    }

    public void destroy() {
        listener = null;
        bannerView = null;
    }
}
