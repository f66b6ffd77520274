/*
 * Implements ViewBinding with a single LinearLayout field, which getRoot returns as the root view
 * of this binding.
 */
package com.wy.ttacg.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SmallNotificationBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
