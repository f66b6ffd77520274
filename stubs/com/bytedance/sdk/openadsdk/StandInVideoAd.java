// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: not a class of the SDK, but what its
// full-screen and reward videos share. Shown once, a video reports the show and, after AdStandIn.VIDEO_MS, its end (completed
// video, for the reward video the verified reward, and the close). It downloads nothing, so a download listener hears nothing.
package com.bytedance.sdk.openadsdk;

import com.wy.standin.AdStandIn;

abstract class StandInVideoAd {
    private final AdStandIn.LoadedAd ad = new AdStandIn.LoadedAd(true);

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    void play() {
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

    abstract void onShown();

    abstract void onEnded();
}
