// Stand-in for the Sensors Data analytics SDK's SensorsDataAPI (com.sensorsdata.analytics.android.sdk), which is not
// served here. Only the members the project calls; tracked events are written to the log, nothing is sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static SensorsDataAPI instance;

    private int pending;

    private SensorsDataAPI() {
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        pending++;
        Log.d(TAG, "track " + eventName + " " + properties);
    }

    public synchronized void flush() {
        Log.d(TAG, "flush " + pending + " event(s)");
        pending = 0;
    }
}
