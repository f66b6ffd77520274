package com.wy.ad_sdk.view.jsbridge;

/**
 * Sends one reply (a JSON string) back over the bridge.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
