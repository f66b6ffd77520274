/*
 * Holds a RadiusLinearLayout as root and returns it from getRoot, satisfying ViewBinding while
 * binding no child views at all.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.radius.RadiusLinearLayout;

public final class OverlayAlertBinding implements ViewBinding {
    @NonNull
    private RadiusLinearLayout rootView;

    @Override
    @NonNull
    public RadiusLinearLayout getRoot() {
        return rootView;
    }
}
