/*
 * Implements ViewBinding, and getRoot returns the private rootView field, typed as the
 * RadiusImageView class, with no other members.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.RadiusImageView;

public final class HomeWalkHotActItemBinding implements ViewBinding {
  @NonNull
  private RadiusImageView rootView;

  @Override
  @NonNull
  public RadiusImageView getRoot() {
    return rootView;
  }

}
