package com.android.base.jsbridge;

/**
 * Answer to a message from the page: the data goes back to the page's callback.
 */
public interface JsCallback {
    void onCallBack(String data);
}
