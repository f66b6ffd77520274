// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the SDK entry point.
// init succeeds at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }
    };

    /** Needs no network: the stand-in is ready at once. */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
