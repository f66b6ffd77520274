// Stand-in for the Wannuosili (com.wannuosili.sdk) ad SDK, which no registry here serves: the SDK entry point.
package com.wannuosili.sdk;

public class WNAdSdk {
    private static final WNAdManager MANAGER = new WNAdManager();

    public static WNAdManager getAdManager() {
        return MANAGER;
    }
}
