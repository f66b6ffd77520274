package com.wy.ad_sdk.backad;

import android.app.Activity;

/**
 * The last known activity, used as a fallback where an ad SDK needs an Activity but was handed
 * another Context.
 */
public class ActivityHolder {
    public static Activity activity;
}
