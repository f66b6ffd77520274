// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the splash ad behind TTSplashAd. Its view
// reports the show when attached to a window and the end of its countdown AdStandIn.VIEW_MS later; a click reports the click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.wy.standin.AdStandIn;

class StandInSplashAd implements TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    StandInSplashAd(Context context) {
        view = AdStandIn.adView(context, "Splash ad", StandIn.COLOR, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, StandIn.INTERACTION_TYPE);
                }
                AdStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                }, AdStandIn.VIEW_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(view, StandIn.INTERACTION_TYPE);
                }
            }
        });
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
