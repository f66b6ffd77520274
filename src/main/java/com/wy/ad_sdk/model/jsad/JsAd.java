/*
 * A RelativeLayout that, through any of its constructors, inflates the sdk_layout_ad_js layout and
 * adds it as a child.
 */
package com.wy.ad_sdk.model.jsad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wy.ad_sdk.R;

public class JsAd extends RelativeLayout {

    public JsAd(Context context) {
        this(context, null);
    }

    public JsAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JsAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a null root, the inflated root's own layout params are dropped, so addView gives it
        // this RelativeLayout's default params.
        ViewGroup adViewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sdk_layout_ad_js, null);
        addView(adViewGroup);
    }
}
