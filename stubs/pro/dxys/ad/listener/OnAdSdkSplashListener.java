// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the splash listener. onComplete(true, ..) ends a
// shown splash; onComplete(false, msg) is a failure.
package pro.dxys.ad.listener;

public interface OnAdSdkSplashListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClick();

    void onComplete(Boolean success, String msg);
}
