// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: a draw (full-screen feed) video ad.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
