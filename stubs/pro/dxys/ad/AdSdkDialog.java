// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the dialog (interstitial) ad. load() loads it at
// once; show() reports the show and, AdStandIn.VIEW_MS later, the close.
package pro.dxys.ad;

import android.app.Activity;

import pro.dxys.ad.listener.OnAdSdkDialogListener;

import com.wy.standin.AdStandIn;

public class AdSdkDialog {
    private final OnAdSdkDialogListener listener;
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public AdSdkDialog(Activity activity, OnAdSdkDialogListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded();
            }
        });
    }

    public void show() {
        ad.show(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        }, AdStandIn.VIEW_MS);
    }
}
