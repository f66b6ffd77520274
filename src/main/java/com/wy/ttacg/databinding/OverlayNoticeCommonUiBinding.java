/*
 * Implements ViewBinding with a single ConstraintLayout field, which getRoot hands back as the
 * root view of this binding.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class OverlayNoticeCommonUiBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
