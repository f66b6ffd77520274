// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the ad loader behind TTAdNative. Every
// request is answered at once on the main thread: express requests with as many ads as the slot asks for.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.wy.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

class StandInAdNative implements TTAdNative {
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new StandInSplashAd(context));
            }
        });
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "Interstitial ad");
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "Banner ad");
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "Feed ad");
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "Draw video ad");
    }

    private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener, final String word) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new StandInExpressAd(context, word, adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight()));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = new StandInFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new StandInRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    @Override
    public void loadDrawFeedAd(final AdSlot adSlot, final DrawFeedAdListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new StandInFeedAd(context, "Draw video ad"));
                }
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    @Override
    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new StandInFeedAd(context, "Feed ad"));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }
}
