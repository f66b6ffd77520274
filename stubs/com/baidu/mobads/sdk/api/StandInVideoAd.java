// Stand-in for the Baidu ad (com.baidu.mobads) SDK, which no registry here serves: not a class of the SDK, but what its full-screen
// and reward videos share. load() loads at once with no network; show() reports the show and, AdStandIn.VIDEO_MS later, the end
// (completed video, for the reward video the verified reward, and the close). Callbacks run on the main thread.
package com.baidu.mobads.sdk.api;

import com.wy.standin.AdStandIn;

abstract class StandInVideoAd {
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd();

    public void load() {
        ad.load(new Runnable() {
            @Override
            public void run() {
                onLoaded();
            }
        });
    }

    public void show() {
        ad.show(new Runnable() {
            @Override
            public void run() {
                onShown();
            }
        }, new Runnable() {
            @Override
            public void run() {
                onEnded();
            }
        }, AdStandIn.VIDEO_MS);
    }

    public String getECPMLevel() {
        return String.valueOf(AdStandIn.ECPM);
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }

    abstract void onLoaded();

    abstract void onShown();

    abstract void onEnded();
}
