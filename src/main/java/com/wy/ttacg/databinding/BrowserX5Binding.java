/*
 * Implements ViewBinding, whose single getRoot method returns the private LinearLayout field
 * rootView to callers.
 */
package com.wy.ttacg.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BrowserX5Binding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
