/*
 * Implements ViewBinding by returning the stored ConstraintLayout from getRoot as the layout's
 * root view.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDialogInputBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
