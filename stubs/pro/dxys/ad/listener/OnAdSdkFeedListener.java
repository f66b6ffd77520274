// Stand-in for the FuMi (pro.dxys.ad) ad SDK, which no registry here serves: the feed show listener.
package pro.dxys.ad.listener;

public interface OnAdSdkFeedListener {
    void onRender();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onError(String msg);
}
