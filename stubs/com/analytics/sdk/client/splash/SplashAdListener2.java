// Stand-in for the analytics (com.analytics.sdk) ad aggregator SDK, which no registry here serves: the splash listener, a class whose skip and tick
// callbacks have bodies of their own (subclasses call super on them).
package com.analytics.sdk.client.splash;

import com.analytics.sdk.client.AdError;

public abstract class SplashAdListener2 {

    public abstract void onAdError(AdError adError);

    public abstract void onAdShow();

    public abstract void onAdExposure();

    public abstract void onAdClicked();

    public abstract void onAdDismissed();

    public void onAdSkip() {
    }

    public void onAdTick(long millisUntilFinished) {
    }
}
