/*
 * Holds a FrameLayout root and returns it from getRoot, satisfying ViewBinding while binding no
 * child views at all.
 */
package com.wy.ttacg.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPanRewardTypeBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
