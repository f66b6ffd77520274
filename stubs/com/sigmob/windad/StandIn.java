// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: not a class of the SDK, but the shared behaviour of
// its stand-in ads. They load at once with no network and call back on the main thread; a shown video plays for VIDEO_MS.
package com.sigmob.windad;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    public static final long VIDEO_MS = 15000;
    /** The price the ads report, in cents per thousand shows. */
    public static final String ECPM = "1500";

    private StandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
