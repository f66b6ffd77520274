/*
 * Keeps a RadiusRelativeLayout root and hands it back from getRoot, the only ViewBinding method;
 * no child views are bound here.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.radius.RadiusRelativeLayout;

public final class OveralyIncomeExplainBinding implements ViewBinding {
    @NonNull
    private RadiusRelativeLayout rootView;

    @Override
    @NonNull
    public RadiusRelativeLayout getRoot() {
        return rootView;
    }
}
