// Stand-in for the analytics (com.analytics.sdk) ad aggregator SDK, which no registry here serves: the size asked of a feed ad (the stand-in's
// plain View takes its container's size, so the size is not kept).
package com.analytics.sdk.client.feedlist;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
