// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: a splash ad and its listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    View getSplashView();

    void setDownloadListener(TTAppDownloadListener listener);

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
