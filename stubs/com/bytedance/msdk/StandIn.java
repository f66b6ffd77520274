// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: not a class of the SDK, but
// the shared behaviour of its stand-in ads. They load at once with no network and call back on the main thread. A shown video
// plays for VIDEO_MS (longer than the 8 s under which the ad library counts a close as a skip), then completes and closes; an
// interstitial or splash closes after VIEW_MS. Feed and banner ads are a plain coloured View with a word, which reports itself
// shown when attached to a window and clicked when clicked.
package com.bytedance.msdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandIn {
    public static final long VIDEO_MS = 15000;
    public static final long VIEW_MS = 5000;
    /** The network the mediation reports as the one that served the ad (1 = Pangle). */
    public static final int PLATFORM_ID = 1;
    public static final String PLATFORM_NAME = "pangle";
    /** The price the mediation reports, in cents per thousand shows. */
    public static final String PRE_ECPM = "1500";

    private StandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    public static View adView(Context context, String word, final Runnable onShown, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F7FBF);
        view.setMinimumHeight(120);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && onShown != null) {
                    shown = true;
                    onShown.run();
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
