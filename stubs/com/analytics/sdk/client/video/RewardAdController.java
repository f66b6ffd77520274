// Stand-in for the analytics (com.analytics.sdk) ad aggregator SDK, which no registry here serves: a loaded reward video, shown through its controller.
package com.analytics.sdk.client.video;

import android.app.Activity;

public interface RewardAdController {
    void showAd(Activity activity);
}
