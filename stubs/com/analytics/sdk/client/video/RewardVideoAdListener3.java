// Stand-in for the analytics (com.analytics.sdk) ad aggregator SDK, which no registry here serves: the reward video listener.
package com.analytics.sdk.client.video;

import android.app.Activity;
import android.view.View;

import com.analytics.sdk.client.AdError;

public interface RewardVideoAdListener3 {
    void onAdError(AdError adError);

    void onAdLoaded(RewardAdController controller);

    void onVideoCached(RewardAdController controller);

    void onAdShow();

    void onAdExposure();

    void onAdClicked();

    void onAdVideoCompleted();

    void onReward();

    void onAdDismissed();

    View getSkipView(Activity activity);
}
