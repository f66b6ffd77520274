/*
 * Binds the text_withdraw_limit layout, whose root is itself a TextView, and exposes it both as
 * the root and as textView.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wy.ttacg.R;

public final class TextWithdrawLimitBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private TextWithdrawLimitBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextWithdrawLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand afterward, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.text_withdraw_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextWithdrawLimitBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view isn't a TextView; rootView and textView end
    // up as the same object.
    TextView textView = (TextView) rootView;

    return new TextWithdrawLimitBinding((TextView) rootView, textView);
  }
}
