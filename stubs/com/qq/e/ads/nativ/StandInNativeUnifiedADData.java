// Stand-in for the GDT (com.qq.e) SDK, which no registry here serves: the self-rendered feed ad behind
// NativeUnifiedADData: a picture-and-text ad with no picture (the stand-in fetches none) and no app to download. Bound to a
// container, it reports the exposure when the container is attached to a window and a click when a click view is clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.wy.standin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

class StandInNativeUnifiedADData implements NativeUnifiedADData {
    private NativeADEventListener listener;

    @Override
    public String getTitle() {
        return "Stand-in ad";
    }

    @Override
    public String getDesc() {
        return "An ad of the GDT stand-in";
    }

    @Override
    public String getImgUrl() {
        return "";
    }

    @Override
    public List<String> getImgList() {
        return new ArrayList<>();
    }

    /** 1: a picture with text. */
    @Override
    public int getAdPatternType() {
        return 1;
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        // The event listener is set after binding, so the exposure is reported from a later main-loop turn.
        if (container.isAttachedToWindow()) {
            AdStandIn.post(new Runnable() {
                @Override
                public void run() {
                    exposed();
                }
            });
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                exposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void exposed() {
        if (listener != null) {
            listener.onADExposed();
        }
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
