// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the banner view. loadAD() fills it with a plain
// View at once; the view reports the exposure when attached to a window and the click when clicked.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;
import com.wy.standin.AdStandIn;

public class UnifiedBannerView extends FrameLayout {
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                removeAllViews();
                addView(AdStandIn.adView(getContext(), "Banner ad", StandIn.COLOR, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onADExposure();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                }));
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
