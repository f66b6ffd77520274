// Stand-in for the Baidu ad (com.baidu.mobads) SDK, which no registry here serves: the full-screen video. load() loads it at once with
// no network; show() reports the show and, AdStandIn.VIDEO_MS later, the completed video and the close (at a play ratio of 1).
// Callbacks run on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends StandInVideoAd {
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    @Override
    void onShown() {
        listener.onAdShow();
    }

    @Override
    void onEnded() {
        listener.playCompletion();
        listener.onAdClose(1f);
    }

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
