package com.android.base.jsbridge;

/**
 * Handles a message the page sent over the bridge; callback answers it.
 */
public interface BridgeHandler {
    void handle(String data, JsCallback callback);
}
