// Stand-in for the Meishu (com.meishu.sdk) ad SDK, which no registry here serves: the splash listener.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.loader.AdPlatformError;

public interface SplashAdListener {
    void onAdLoaded(ISplashAd splashAd);

    void onAdReady(ISplashAd splashAd);

    void onAdPresent(ISplashAd splashAd);

    void onAdExposure();

    void onAdTick(long millisUntilFinished);

    void onAdSkip(ISplashAd splashAd);

    void onAdTimeOver(ISplashAd splashAd);

    void onAdClosed();

    void onAdError();

    void onAdRenderFail(String msg, int code);

    void onAdPlatformError(AdPlatformError error);
}
