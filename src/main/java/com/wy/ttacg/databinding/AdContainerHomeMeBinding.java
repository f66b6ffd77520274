/*
 * Implements ViewBinding, and its getRoot returns the private rootView field, which is typed as
 * the ad library's NativeAdContainer.
 */
package com.wy.ttacg.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public final class AdContainerHomeMeBinding implements ViewBinding {
  @NonNull
  private NativeAdContainer rootView;

  @Override
  @NonNull
  public NativeAdContainer getRoot() {
    return rootView;
  }

}
