// Stand-in for the Baidu ad (com.baidu.mobads) SDK, which no registry here serves: the reward video. load() loads it at once with no
// network; show() reports the show and, AdStandIn.VIDEO_MS later, the completed video, the verified reward and the close (at a play
// ratio of 1). Callbacks run on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends StandInVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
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
        listener.onRewardVerify(true);
        listener.onAdClose(1f);
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
