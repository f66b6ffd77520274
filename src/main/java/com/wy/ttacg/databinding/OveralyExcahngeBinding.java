/*
 * Stores a ConstraintLayout root and returns it from getRoot, the one member ViewBinding requires;
 * no child view fields are declared.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class OveralyExcahngeBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
