/*
 * Implements ViewBinding with one field of the library type RadiusRelativeLayout, which getRoot
 * returns as the root view of this binding.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.radius.RadiusRelativeLayout;

public final class PageAssetsListCommonBinding implements ViewBinding {
  @NonNull
  private RadiusRelativeLayout rootView;

  @Override
  @NonNull
  public RadiusRelativeLayout getRoot() {
    return rootView;
  }
}
