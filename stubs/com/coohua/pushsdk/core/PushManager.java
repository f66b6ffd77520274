// Stand-in for the push SDK's PushManager (com.coohua.pushsdk.core), which is not served here.
// Only the member the project calls; the binding is written to the log, nothing is registered.
package com.coohua.pushsdk.core;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";

    private PushManager() {
    }

    public static void bindAll(Context context, String userId, String version) {
        Log.d(TAG, "bindAll user " + userId + ", version " + version);
    }
}
