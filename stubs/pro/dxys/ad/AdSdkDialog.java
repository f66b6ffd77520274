// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the dialog (interstitial) ad. load() loads it at
// once; show() reports the show and, StandIn.VIEW_MS later, the close.
package pro.dxys.ad;

import android.app.Activity;

import pro.dxys.ad.listener.OnAdSdkDialogListener;

public class AdSdkDialog {
    private final OnAdSdkDialogListener listener;
    private boolean loaded;

    public AdSdkDialog(Activity activity, OnAdSdkDialogListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        }, StandIn.VIEW_MS);
    }
}
