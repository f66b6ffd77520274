/*
 * Keeps a RelativeLayout root view and exposes it through getRoot, the one method the ViewBinding
 * interface declares.
 */
package com.wy.ttacg.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeChoiceViewShortScreenBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
