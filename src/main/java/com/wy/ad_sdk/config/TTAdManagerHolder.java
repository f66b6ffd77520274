package com.wy.ad_sdk.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Pangle (穿山甲) SDK with the app's id and name; TTAdSdk.getAdManager() serves after
 * this.
 */
public class TTAdManagerHolder {

    public static void init(Context context, String appId, String appName) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .build());
    }
}
