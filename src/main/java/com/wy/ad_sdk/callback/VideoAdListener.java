/*
 * Video playback events for an ad: start, pause, resume and error message.
 */
package com.wy.ad_sdk.callback;

public interface VideoAdListener {

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoError(String message);
}
