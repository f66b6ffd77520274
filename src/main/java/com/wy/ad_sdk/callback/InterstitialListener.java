/*
 * Lifecycle callbacks for an interstitial ad, including load and failure.
 */
package com.wy.ad_sdk.callback;

public interface InterstitialListener {
    void onAdShow();

    void onAdClick();

    void onAdLoaded();

    void onADClosed();

    void onAdFail(String error);

    void onRenderFail();

}
