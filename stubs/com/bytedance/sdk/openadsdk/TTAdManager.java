// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the ad manager, which makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
