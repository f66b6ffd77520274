// Stand-in for the UMeng analytics SDK's MobclickAgent (com.umeng.analytics), which is not served here.
// Only the member the project calls; events are written to the log and nowhere else.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }
}
