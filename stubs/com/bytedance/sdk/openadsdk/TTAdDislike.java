// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: the dislike dialog and its callback. The
// stand-in express ad calls it when its view is long-pressed (StandInExpressAd).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
