/*
 * Reports a start event and integer progress updates.
 */
package com.wy.ad_sdk.callback;

public interface ProgressCallback {
    void onStart();
    void onProgress(int progress);
}
