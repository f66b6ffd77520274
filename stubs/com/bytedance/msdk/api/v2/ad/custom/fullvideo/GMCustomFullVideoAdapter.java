// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the base of a custom network's full-screen video adapter.
// The stand-in mediation loads its ads itself and never drives a custom adapter (that is set up in the mediation console), so
// the call*() reports of an adapter reach no one.
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.Map;

public abstract class GMCustomFullVideoAdapter {

    public abstract void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract boolean isReady();

    public abstract void showAd(Activity activity);

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public final void callLoadSuccess(double ecpm) {
    }

    public final void callLoadFail(GMCustomAdError error) {
    }

    public final void callAdVideoCache() {
    }

    public final void callFullVideoAdShow() {
    }

    public final void callFullVideoAdClick() {
    }

    public final void callFullVideoComplete() {
    }

    public final void callFullVideoSkippedVideo() {
    }

    public final void callFullVideoAdClosed() {
    }
}
