// Stand-in for the analytics (com.analytics.sdk) ad aggregator SDK, which no registry here serves: the feed ad listener.
package com.analytics.sdk.client.feedlist;

import com.analytics.sdk.client.AdError;

import java.util.List;

public interface FeedListAdListener {
    void onAdError(AdError adError);

    void onAdLoaded(List<AdView> adList);

    void onAdRenderSuccess(AdView adView);

    void onAdRenderFail(AdView adView);

    void onADExposed(AdView adView);

    void onAdClicked(AdView adView);

    void onAdDismissed(AdView adView);

    void onVideoLoad();

    void onVideoStart();

    void onVideoPause();
}
