// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: not a class of the SDK, but what
// its stand-in ads have of their own: the kind of ad they report and the colour of the plain View of express, splash and feed
// ads. The behaviour they share with the other SDKs' stand-ins (loading at once, main-thread callbacks, a video playing for
// AdStandIn.VIDEO_MS then completing and closing, an interstitial or splash closing after AdStandIn.VIEW_MS, the View that
// reports itself shown and clicked) is com.wy.standin.AdStandIn.
package com.bytedance.sdk.openadsdk;

final class StandIn {
    static final int COLOR = 0xFF2F8F5F;
    /** A landing-page ad (3): not a download (TTAdConstant.INTERACTION_TYPE_DOWNLOAD). */
    static final int INTERACTION_TYPE = 3;
    /** A large image (3). */
    static final int IMAGE_MODE = 3;

    private StandIn() {
    }
}
