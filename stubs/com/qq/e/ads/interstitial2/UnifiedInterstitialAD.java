// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the interstitial, as a popup (loadAD/show) or
// a full-screen video (loadFullScreenAD/showFullScreenAD). It loads and renders at once; shown, it opens and reports the
// exposure, and closes after AdStandIn.VIEW_MS (the popup) or after the video's AdStandIn.VIDEO_MS (full screen).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.wy.standin.AdStandIn;

public class UnifiedInterstitialAD {
    private UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    loaded = true;
                    listener.onADReceive();
                    listener.onRenderSuccess();
                }
            }
        });
    }

    public void loadFullScreenAD() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    loaded = true;
                    listener.onADReceive();
                    listener.onVideoCached();
                    listener.onRenderSuccess();
                }
            }
        });
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void show() {
        open(AdStandIn.VIEW_MS);
    }

    public void showFullScreenAD(Activity activity) {
        open(AdStandIn.VIDEO_MS);
    }

    private void open(long closeAfterMs) {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdStandIn.show(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADOpened();
                    listener.onADExposure();
                }
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        }, closeAfterMs);
    }

    public int getECPM() {
        return AdStandIn.ECPM;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void destroy() {
        listener = null;
        mediaListener = null;
    }
}
