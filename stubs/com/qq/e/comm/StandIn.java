// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: not a class of the SDK, but what its stand-in ads have of
// their own: the colour of the plain View of express, banner and splash ads. The behaviour they share with the other SDKs'
// stand-ins (loading at once, main-thread callbacks, a video playing for AdStandIn.VIDEO_MS then completing and closing, an
// interstitial or splash closing after AdStandIn.VIEW_MS, the View that reports itself shown and clicked, the price) is
// com.wy.standin.AdStandIn.
package com.qq.e.comm;

public final class StandIn {
    public static final int COLOR = 0xFF3F5FBF;

    private StandIn() {
    }
}
