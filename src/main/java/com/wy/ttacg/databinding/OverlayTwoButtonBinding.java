/*
 * Implements ViewBinding with one field of the library type RadiusLinearLayout, which getRoot
 * returns as the binding's root view.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.radius.RadiusLinearLayout;

public final class OverlayTwoButtonBinding implements ViewBinding {
  @NonNull
  private RadiusLinearLayout rootView;

  @Override
  @NonNull
  public RadiusLinearLayout getRoot() {
    return rootView;
  }
}
