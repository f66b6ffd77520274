/*
 * Receives loaded data and a separate finish signal.
 */
package com.wy.ad_sdk.callback;

public interface LoadListener<T> {

    void onLoad(T d);

    void onFinish();
}
