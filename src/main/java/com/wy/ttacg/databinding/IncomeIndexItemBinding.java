/*
 * Keeps a LinearLayout as its root and exposes it through getRoot to satisfy ViewBinding.
 */
package com.wy.ttacg.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncomeIndexItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
