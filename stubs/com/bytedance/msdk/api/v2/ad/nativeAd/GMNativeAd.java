// Stand-in for the GroMore (com.bytedance.msdk) SDK, which no registry here serves: an express native (feed) ad. render() reports
// success with the slot's size; its view is a plain View that reports the show when attached to a window and the click when clicked.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.StandIn;
import com.wy.standin.AdStandIn;

public class GMNativeAd {
    private final Activity activity;
    private final int width;
    private final int height;
    private GMNativeExpressAdListener listener;
    private View expressView;

    GMNativeAd(Activity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                expressView = AdStandIn.adView(activity, "Feed ad", StandIn.COLOR, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
                if (listener != null) {
                    listener.onRenderSuccess(width, height);
                }
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    public int getAdNetworkPlatformId() {
        return StandIn.PLATFORM_ID;
    }

    public String getPreEcpm() {
        return StandIn.PRE_ECPM;
    }

    public void destroy() {
        listener = null;
        expressView = null;
    }
}
