/*
 * Holds a ConstraintLayout root view and hands it out from getRoot to satisfy the ViewBinding
 * interface.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IncludeSongViewShortScreenBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
