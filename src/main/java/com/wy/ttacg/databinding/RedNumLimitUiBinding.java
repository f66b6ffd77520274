/*
 * Inflates a layout with a ConstraintLayout root and binds five children to public fields: a
 * button, an icon image, a progress bar and two text views. inflate passes the inflated view to
 * bind, which looks each child up in a fixed order and only then calls the private constructor, so
 * every field is non-null on a returned binding. A missing child stops binding with a
 * NullPointerException naming that resource.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wy.ttacg.R;

public final class RedNumLimitUiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RedNumLimitUiBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView icon, @NonNull ProgressBar progressBar, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.icon = icon;
    this.progressBar = progressBar;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedNumLimitUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params still come from the parent, then adds the view
    // itself when asked; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(2131427351, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedNumLimitUiBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the exception reports the first missing child in the order
    // action, icon, progressBar, subtitle, title; for example, if action and icon exist but the
    // progress bar does not, id is R.id.progressBar when the block is left.
    missingId: {
      id = R.id.action;
      Button actionButton = rootView.findViewById(R.id.action);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131231228;
      ImageView icon = rootView.findViewById(2131231228);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131232420;
      TextView subtitle = rootView.findViewById(2131232420);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all checks pass, so a wrong root
      // type surfaces as ClassCastException rather than the missing-ID error.
      return new RedNumLimitUiBinding((ConstraintLayout) rootView, actionButton, icon, progressBar,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
