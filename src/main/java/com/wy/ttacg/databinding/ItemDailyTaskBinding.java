/*
 * Turns an item layout with a ConstraintLayout root into a binding, but only once six child views
 * are present. inflate builds the view tree unattached, adds it to the parent if asked, and hands
 * the new root to bind. bind searches the root for each required id in a fixed order. It then
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find. The instance keeps only the root, which getRoot returns.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wy.ttacg.R;

public final class ItemDailyTaskBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemDailyTaskBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAction,
            @NonNull ProgressBar progress, @NonNull TextView tvDesc, @NonNull TextView tvReward,
            @NonNull TextView tvTitle, @NonNull TextView tvTypeIcon) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the new root rather than the parent, so bind gets
        // the right view. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(2131427496, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDailyTaskBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so a break leaves it holding the missing view's id. If
        // progress is absent, for example, the message names R.id.progress.
        missingId: {
            id = R.id.btn_action;
            Button btnAction = rootView.findViewById(id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_reward;
            TextView tvReward = rootView.findViewById(id);
            if (tvReward == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_type_icon;
            TextView tvTypeIcon = rootView.findViewById(id);
            if (tvTypeIcon == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ItemDailyTaskBinding((ConstraintLayout) rootView, btnAction, progress,
                    tvDesc, tvReward, tvTitle, tvTypeIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
