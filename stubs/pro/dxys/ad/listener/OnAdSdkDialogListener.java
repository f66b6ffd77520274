// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the dialog (interstitial) listener.
package pro.dxys.ad.listener;

public interface OnAdSdkDialogListener {
    void onLoaded();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onError(String msg);
}
