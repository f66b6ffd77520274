/*
 * Implements ViewBinding, and getRoot returns the private RelativeLayout field rootView; there are
 * no other members.
 */
package com.wy.ttacg.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeDragonItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
