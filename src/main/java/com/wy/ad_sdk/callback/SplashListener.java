/*
 * Splash ad events: click, skip, time-out, show and an error message.
 */
package com.wy.ad_sdk.callback;

public interface SplashListener {
    void onAdClicked();

    void onAdSkip();

    void onAdTimeOver();

    void onAdShow();

    void onError(String err);
}
