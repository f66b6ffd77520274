/*
 * Implements ViewBinding with a single RelativeLayout field, which getRoot returns as the root
 * view of this binding.
 */
package com.wy.ttacg.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OverlayNewUserRewardBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
