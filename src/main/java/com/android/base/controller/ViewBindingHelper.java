package com.android.base.controller;

import android.app.Activity;
import android.view.View;

/**
 * The default of createBindingView() for pages and activities that give a layout id instead:
 * there is no binding to inflate, so no view.
 */
public final class ViewBindingHelper {

    private ViewBindingHelper() {
    }

    public static View inflate(BaseFragment fragment) {
        return null;
    }

    public static View inflate(Activity activity) {
        return null;
    }
}
