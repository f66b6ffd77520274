/*
 * Base for ad renderers: subclasses draw an ad into a container and report show and click events
 * through notifyShow and notifyClick. These call the optional callbacks set by the chainable
 * setters and do nothing when none is set.
 */
package com.wy.ttacg.ad.render;

import android.view.ViewGroup;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.Callback;
import com.wy.ad_sdk.model.CAdData;

public abstract class AdRenderer {

    private Callback showCallback;
    private Callback clickCallback;

    public AdRenderer setClickCallback(Callback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public AdRenderer setShowCallback(Callback showCallback) {
        this.showCallback = showCallback;
        return this;
    }

    protected void notifyClick() {
        if (clickCallback != null) {
            clickCallback.invoke();
        }
    }

    protected void notifyShow() {
        if (showCallback != null) {
            showCallback.invoke();
        }
    }

    public abstract void render(CAdData adData, BaseFragment fragment, ViewGroup container);
}
