package com.wy.ad_sdk;

import com.wy.ad_sdk.hit.UserProperty;

import org.robolectric.RuntimeEnvironment;

/** Starts the ad library for its job tests as the app's AdHelper.initSdk does (S1). */
public final class AdLibrary {
    private AdLibrary() {
    }

    /** init, the user property (which fetches the remote config a second later), then the Pangle start. */
    public static void start(String accessKey) {
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), accessKey, 1234, "ttacg");
        AdSdkManager.getInstance().setUserProperty(new UserProperty.Builder()
                .setAppid("1234").setUserid(100001).setActiveChannel("test").setAnonymous(false)
                .setFilterRegion(false).setVestPackge("com.wy.ttacg").setProduct("ttacg").build());
        AdSdkManager.getInstance().initTTAd("stub-tt", "ttacg");
    }
}
