/*
 * Binds an overlay layout with a ConstraintLayout root that must hold five child views, and
 * exposes an icon and three text views as public fields. inflate builds the tree without attaching
 * it, adds it to the parent if asked, and delegates to bind. bind looks up each id in a fixed
 * order and stops at the first absent view. It then throws a NullPointerException whose message
 * carries that id's resource name.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.radius.RadiusLinearLayout;
import com.wy.ttacg.R;

public final class OverlayGameToastBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled only from bind's lookups, so each public view is non-null on any binding that bind
     * returns.
     */
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private OverlayGameToastBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull TextView message, @NonNull RadiusLinearLayout overlayGameToast,
            @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.message = message;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OverlayGameToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view the new root for bind. When attachToParent
        // is true, parent must not be null.
        View root = inflater.inflate(2131427737, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OverlayGameToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Four of these ids are plain literals. Whichever lookup fails, id still holds its
            // value, and getResourceName turns it into the message.
            id = 2131231308;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = 2131232147;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = 2131232233;
            RadiusLinearLayout overlayGameToast = rootView.findViewById(id);
            if (overlayGameToast == null) {
                break missingId;
            }

            id = 2131232420;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // This id comes from the imported R class rather than from a literal.
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Casting requires a ConstraintLayout root; any other root type throws
            // ClassCastException here.
            return new OverlayGameToastBinding((ConstraintLayout) rootView, icon, message,
                    overlayGameToast, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
