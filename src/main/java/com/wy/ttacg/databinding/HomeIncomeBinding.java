/*
 * Implements ViewBinding, and getRoot returns the private ScrollView field rootView as the sole
 * method.
 */
package com.wy.ttacg.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeIncomeBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
