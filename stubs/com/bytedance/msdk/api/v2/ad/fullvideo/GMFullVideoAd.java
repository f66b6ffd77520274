// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the full-screen video. It loads and caches at
// once; shown, it reports the show and, after AdStandIn.VIDEO_MS, the completed video and the close.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.wy.standin.AdStandIn;

public class GMFullVideoAd {
    private GMFullVideoAdListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public GMFullVideoAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotFullVideo adSlot, final GMFullVideoAdLoadCallback callback) {
        ad.load(new Runnable() {
            @Override
            public void run() {
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        ad.show(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFullVideoAdShow();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                if (listener != null) {
                    listener.onFullVideoAdClosed();
                }
            }
        }, AdStandIn.VIDEO_MS);
    }

    public int getAdNetworkPlatformId() {
        return StandIn.PLATFORM_ID;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo();
    }

    public String getPreEcpm() {
        return StandIn.PRE_ECPM;
    }

    public void destroy() {
        listener = null;
        ad.clear();
    }
}
