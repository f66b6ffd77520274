// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the v1 entry point. It shares the config
// state of the v2 GMMediationAdSdk stand-in; unregistering takes the v2 callback, as its one caller passes.
package com.bytedance.msdk.api;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.wy.standin.AdStandIn;

public class TTMediationAdSdk {

    public static boolean configLoadSuccess() {
        return GMMediationAdSdk.configLoadSuccess();
    }

    /** The config is there at once, so the callback hears configLoad on the main thread. */
    public static void registerConfigCallback(final TTSettingConfigCallback callback) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                callback.configLoad();
            }
        });
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        GMMediationAdSdk.unregisterConfigCallback(callback);
    }
}
