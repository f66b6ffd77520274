// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: an express ad's view. It holds a plain View;
// render() reports success, and the view reports the exposure when attached to a window and the click when clicked. It is
// a picture ad (no video), so the media listener is never called.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.pi.AdData;
import com.wy.standin.AdStandIn;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(AdStandIn.adView(context, "Feed ad", StandIn.COLOR, new Runnable() {
            @Override
            public void run() {
                if (NativeExpressADView.this.listener != null) {
                    NativeExpressADView.this.listener.onADExposure(NativeExpressADView.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (NativeExpressADView.this.listener != null) {
                    NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
                }
            }
        }));
    }

    public void render() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void preloadVideo() {
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public AdData getBoundData() {
        return new AdData(1);
    }

    public void destroy() {
        listener = null;
    }
}
