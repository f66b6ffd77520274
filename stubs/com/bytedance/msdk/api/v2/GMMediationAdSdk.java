// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the v2 entry point. The config needs no
// network, so it counts as loaded; a callback registered anyway hears configLoad on the main thread unless it is unregistered first.
package com.bytedance.msdk.api.v2;

import com.wy.standin.AdStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(final GMSettingConfigCallback callback) {
        CALLBACKS.add(callback);
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (CALLBACKS.remove(callback)) {
                    callback.configLoad();
                }
            }
        });
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        CALLBACKS.remove(callback);
    }
}
