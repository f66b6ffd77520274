// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the base of a custom network's reward-video adapter.
// The stand-in mediation loads its ads itself and never drives a custom adapter (that is set up in the mediation console), so
// the call*() reports of an adapter reach no one.
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Map;

public abstract class GMCustomRewardAdapter {

    public abstract void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract boolean isReady();

    public abstract void showAd(Activity activity);

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public final void callLoadSuccess() {
    }

    public final void callLoadSuccess(double ecpm) {
    }

    public final void callLoadFail(GMCustomAdError error) {
    }

    public final void callAdVideoCache() {
    }

    public final void callRewardedAdShow() {
    }

    public final void callRewardClick() {
    }

    public final void callRewardVerify(RewardItem rewardItem) {
    }

    public final void callRewardVideoComplete() {
    }

    public final void callRewardSkippedVideo() {
    }

    public final void callRewardedAdClosed() {
    }
}
