// Stand-in for the Meishu (com.meishu.sdk) ad SDK, which no registry here serves: the splash loader. loadAd() loads at once with no
// network and shows the splash in the container: a plain View that reports the presentation and exposure when attached to
// a window, the click when clicked, and the end of its countdown (time over, then closed) AdStandIn.VIEW_MS later. Callbacks run on
// the main thread.
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meishu.sdk.core.loader.InteractionListener;
import com.wy.standin.AdStandIn;

public class SplashAdLoader {
    private final Activity activity;
    private final ViewGroup container;
    private final SplashAdListener listener;

    public SplashAdLoader(Activity activity, ViewGroup container, String posId, SplashAdListener listener, int timeoutMs) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                final SplashAd ad = new SplashAd();
                listener.onAdLoaded(ad);
                listener.onAdReady(ad);
                TextView view = new TextView(activity);
                view.setText("Splash ad");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xFF5F7F3F);
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    private boolean shown;

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (shown) {
                            return;
                        }
                        shown = true;
                        listener.onAdPresent(ad);
                        listener.onAdExposure();
                        AdStandIn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdTimeOver(ad);
                                listener.onAdClosed();
                            }
                        }, AdStandIn.VIEW_MS);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ad.interactionListener != null) {
                            ad.interactionListener.onAdClicked();
                        }
                    }
                });
                container.addView(view);
            }
        });
    }

    private static class SplashAd implements ISplashAd {
        private InteractionListener interactionListener;

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.interactionListener = listener;
        }
    }
}
