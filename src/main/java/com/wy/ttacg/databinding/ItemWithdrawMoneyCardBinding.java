/*
 * Binds an item layout whose ConstraintLayout root holds two required TextViews, and exposes them
 * as public final fields. inflate creates the tree unattached, adds it to the parent if asked,
 * then calls bind. bind finds primaryText and then secondaryText.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wy.ttacg.R;

public final class ItemWithdrawMoneyCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Assigned once from bind's lookups, so any binding that bind returns has both text fields
     * non-null.
     */
    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    private ItemWithdrawMoneyCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWithdrawMoneyCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The literal is the layout to inflate. Attaching by hand afterwards keeps the returned
        // view the new root, and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131427502, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWithdrawMoneyCardBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still set to that view. For example, a missing
        // secondaryText is reported as R.id.secondaryText via getResourceName.
        missingId: {
            id = R.id.primaryText;
            TextView primaryText = rootView.findViewById(id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondaryText;
            TextView secondaryText = rootView.findViewById(id);
            if (secondaryText == null) {
                break missingId;
            }

            return new ItemWithdrawMoneyCardBinding((ConstraintLayout) rootView, primaryText,
                    secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
