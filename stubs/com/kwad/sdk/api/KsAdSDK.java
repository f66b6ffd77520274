// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: the SDK entry point.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new StandInLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
