/*
 * Delivers a loaded ad of type AD, or a failure message.
 */
package com.wy.ad_sdk.callback;

public interface AdLoadCallback<AD> {
    void onAdLoad(AD ad);
    void onAdFail(String msg);
}
