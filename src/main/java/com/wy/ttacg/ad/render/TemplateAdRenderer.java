/*
 * Renders an ad as an SDK template inside a container and relays its show and click events to the
 * callbacks inherited from AdRenderer.
 */
package com.wy.ttacg.ad.render;

import android.view.View;
import android.view.ViewGroup;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ViewInflater;
import com.wy.ad_sdk.callback.AdInteractionListener;
import com.wy.ad_sdk.model.CAdData;

public class TemplateAdRenderer extends AdRenderer {
    @Override
    public void render(CAdData adData, BaseFragment fragment, ViewGroup container) {
        // The container is made visible before the template is drawn into it; render-failure and
        // close events are ignored.
        ViewInflater.show(container);
        adData.renderTemplate(container);
        adData.setAdEventListener(new AdInteractionListener() {
            @Override
            public void onRenderFail() {
            }

            @Override
            public void onAdClick(View view) {
                notifyClick();
            }

            @Override
            public void onAdShow() {
                notifyShow();
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }
}
