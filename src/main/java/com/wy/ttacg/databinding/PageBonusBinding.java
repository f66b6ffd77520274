/*
 * Implements ViewBinding with a single NestedScrollView field, which getRoot returns as the root
 * view of this binding.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class PageBonusBinding implements ViewBinding {
  @NonNull
  private NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
