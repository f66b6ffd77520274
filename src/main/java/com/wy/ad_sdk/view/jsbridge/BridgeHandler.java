package com.wy.ad_sdk.view.jsbridge;

/**
 * Receives a message that the page sent over the bridge. function sends a reply back to the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
