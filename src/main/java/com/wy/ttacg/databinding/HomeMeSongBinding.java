/*
 * Binds the home_me_song layout, rooted at a NestedScrollView, to its required children: two
 * included sub-layouts wrapped in their own bindings, two ImageViews, a LinearLayout and a
 * TextView. bind looks each child up by ID in a fixed order and stops at the first one that is
 * missing, so the exception names that first ID. The private constructor runs only when every
 * lookup succeeds. Both inflate overloads build the view tree and then delegate to bind.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.wy.ttacg.R;

public final class HomeMeSongBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the binding that IncludeMoneyContainerBinding.bind produces from the found child view,
   * not the view itself.
   */
  @NonNull
  public final IncludeMoneyContainerBinding moneyContainer;

  @NonNull
  public final IncludeWithdrawBoxBinding withdrawBox;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView;

  /**
   * The parameter order differs from the lookup order in bind, because textView comes before
   * imageView2 here, so any caller must follow this signature.
   */
  private HomeMeSongBinding(@NonNull NestedScrollView rootView,
      @NonNull IncludeMoneyContainerBinding moneyContainer,
      @NonNull IncludeWithdrawBoxBinding withdrawBox, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout7, @NonNull TextView textView,
      @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.moneyContainer = moneyContainer;
    this.withdrawBox = withdrawBox;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.textView = textView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMeSongBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means a required view was not found.
    int id;
    missingId: {
      // Lookups run in this order. For example, if the money container is found but the next ID is
      // not, the message names that second ID and later views are never checked.
      id = 2131231236;
      View moneyContainer = rootView.findViewById(id);
      if (moneyContainer == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so its bind runs even when a
      // later view in this method turns out to be missing.
      IncludeMoneyContainerBinding binding_moneyContainer = IncludeMoneyContainerBinding.bind(moneyContainer);

      id = 2131231237;
      View withdrawBox = rootView.findViewById(id);
      if (withdrawBox == null) {
        break missingId;
      }
      IncludeWithdrawBoxBinding binding_withdrawBox = IncludeWithdrawBoxBinding.bind(withdrawBox);

      id = 2131231248;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131231935;
      // Must be present like the others, because a null result here also makes bind throw.
      LinearLayout linearLayout7 = rootView.findViewById(id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = 2131232227;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = 2131232329;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      return new HomeMeSongBinding((NestedScrollView) rootView, binding_moneyContainer,
          binding_withdrawBox, imageView, linearLayout7, textView, imageView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HomeMeSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMeSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attaching happens separately below.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.home_me_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
