/*
 * Binds the fragment_lucky_task layout, rooted at a ConstraintLayout, to one required
 * RecyclerView. inflate builds the view tree and delegates to bind. bind looks the RecyclerView up
 * by ID and throws a NullPointerException naming that ID if it is missing. Otherwise it builds the
 * instance through the private constructor, so recyclerView is never null in a constructed
 * binding.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;

public final class FragmentLuckyTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled in only by bind after the lookup succeeds; being final, it keeps that view for the
   * binding's lifetime.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentLuckyTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the root of this layout: the argument is cast to ConstraintLayout, so any other view
   * type fails the cast.
   */
  @NonNull
  public static FragmentLuckyTaskBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means a required view was not found.
    int id;
    missingId: {
      id = 2131232276;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentLuckyTaskBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentLuckyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLuckyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attaching left to the check below. A
    // null parent combined with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.fragment_lucky_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
