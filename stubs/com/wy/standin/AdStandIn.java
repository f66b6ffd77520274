// Part of the ad SDK stand-ins (stubs/), not a class of any SDK: the behaviour the stand-in ads of every SDK share. They load
// at once with no network and call back on the main thread. A shown video plays for VIDEO_MS (longer than the 8 s under which
// the ad library counts a close as a skip); an interstitial or splash shows for VIEW_MS. Feed, banner, express, draw and
// splash ads are a plain coloured View with a word (each SDK its own colour), which reports itself shown just after it is attached
// to a window and clicked when clicked.
package com.wy.standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdStandIn {
    public static final long VIDEO_MS = 15000;
    public static final long VIEW_MS = 5000;
    /** The price the ads report, in cents per thousand shows. */
    public static final int ECPM = 1500;

    private AdStandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    /** A shown ad: reports onShow on the main thread at once and onEnd (completed, rewarded, closed) durationMs later. */
    public static void show(Runnable onShow, Runnable onEnd, long durationMs) {
        post(onShow);
        postDelayed(onEnd, durationMs);
    }

    /**
     * The state of one stand-in ad that is loaded before it is shown: load() makes it ready at once on the main thread and
     * reports it loaded; show() (or take(), for an ad that shows itself otherwise) plays it once per load (see AdStandIn.show);
     * a show before the load or a second show does nothing.
     */
    public static final class LoadedAd {
        private boolean loaded;

        public LoadedAd() {
        }

        /** @param loaded true for an ad that is handed out already loaded (ready to show once). */
        public LoadedAd(boolean loaded) {
            this.loaded = loaded;
        }

        public void load(final Runnable onLoaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    onLoaded.run();
                }
            });
        }

        public boolean isReady() {
            return loaded;
        }

        /** Whether the ad was ready to show; it is not any more. */
        public boolean take() {
            if (!loaded) {
                return false;
            }
            loaded = false;
            return true;
        }

        public void show(Runnable onShow, Runnable onEnd, long durationMs) {
            if (take()) {
                AdStandIn.show(onShow, onEnd, durationMs);
            }
        }

        public void clear() {
            loaded = false;
        }
    }

    /**
     * The ad's View: onShown (may be null) runs on the main-loop turn after the first time it is attached to a window (once
     * it is on screen, as an SDK reports a show), onClick (may be null) on a click.
     */
    public static View adView(Context context, String word, int color, final Runnable onShown, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setMinimumHeight(120);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && onShown != null) {
                    shown = true;
                    post(onShown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (onClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        return view;
    }
}
