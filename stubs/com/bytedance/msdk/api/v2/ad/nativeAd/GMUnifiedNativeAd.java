// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: the native ad loader. It hands back, at once, as
// many express ads as the slot asks for.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.wy.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Activity activity;

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void loadAd(final GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new GMNativeAd(activity, adSlot.getWidth(), adSlot.getHeight()));
                }
                callback.onAdLoaded(ads);
            }
        });
    }
}
