/*
 * Single callback signalling that an operation has completed.
 */
package com.wy.ad_sdk.callback;

public interface CompleteListener {
    void onComplete();
}
