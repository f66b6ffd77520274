/*
 * Null-safe test that a fragment is non-null, added and not detached, plus its inverse.
 */
package com.android.base.utils;

import androidx.fragment.app.Fragment;

public class FragmentUtils {
  public static boolean isFragmentNotActive(Fragment fragment) {
    return !isFragmentActive(fragment);
  }

  public static boolean isFragmentActive(Fragment fragment) {
    return fragment != null && fragment.isAdded() && !fragment.isDetached();
  }
}
