// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: not a class of the SDK, but what its
// stand-in ads have of their own: the network and price the mediation reports, and the colour of the plain View of feed,
// banner and splash ads. The behaviour they share with the other SDKs' stand-ins (loading at once, main-thread callbacks, a
// video playing for AdStandIn.VIDEO_MS then completing and closing, an interstitial or splash closing after
// AdStandIn.VIEW_MS, the View that reports itself shown and clicked) is com.wy.standin.AdStandIn.
package com.bytedance.msdk;

import com.wy.standin.AdStandIn;

public final class StandIn {
    public static final int COLOR = 0xFF3F7FBF;
    /** The network the mediation reports as the one that served the ad (1 = Pangle). */
    public static final int PLATFORM_ID = 1;
    public static final String PLATFORM_NAME = "pangle";
    /** The price the mediation reports, in cents per thousand shows. */
    public static final String PRE_ECPM = String.valueOf(AdStandIn.ECPM);

    private StandIn() {
    }
}
