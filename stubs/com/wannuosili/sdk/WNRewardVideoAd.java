// Stand-in for the Wannuosili (com.wannuosili.sdk) ad SDK, which no registry here serves: a reward video ad and its listeners.
package com.wannuosili.sdk;

import android.app.Activity;

public interface WNRewardVideoAd {

    void setInteractionListener(InteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onRewardVerify(boolean verify, int rewardAmount, String rewardName);

        void onAdClose();
    }
}
