/*
 * Implements ViewBinding, and getRoot returns the private rootView field, typed as the
 * RadiusRelativeLayout view class.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.radius.RadiusRelativeLayout;

public final class HomeLuckyItemBinding implements ViewBinding {
  @NonNull
  private RadiusRelativeLayout rootView;

  @Override
  @NonNull
  public RadiusRelativeLayout getRoot() {
    return rootView;
  }

}
