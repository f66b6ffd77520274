/*
 * Implements ViewBinding, and getRoot returns the private rootView field, which is declared as a
 * SwipeRefreshLayout.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class HomeNewsBinding implements ViewBinding {
  @NonNull
  private SwipeRefreshLayout rootView;

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

}
