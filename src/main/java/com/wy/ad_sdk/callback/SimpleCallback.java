/*
 * Two-signal callback marking when something starts and stops.
 */
package com.wy.ad_sdk.callback;

public interface SimpleCallback {

    void onStart();

    void onStop();
}
