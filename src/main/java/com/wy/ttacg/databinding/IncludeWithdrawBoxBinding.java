/*
 * Binds an already inflated withdraw box view whose root is a LinearLayout. bind looks up six
 * children in order: button, layout, image, title, title2 and recyclerView. It throws a
 * NullPointerException with the first missing id's resource name. The constructor stores five of
 * them as withdrawButton, detailContainer, hintView, historyText and recyclerView; the title view
 * is required but no field keeps it.
 */
package com.wy.ttacg.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.base.view.RecyclerView;
import com.wy.ttacg.R;

public final class IncludeWithdrawBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button withdrawButton;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final ImageView hintView;

  /**
   * Typed as com.android.base.view.RecyclerView, so the view under that id must be that class or a
   * subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView historyText;

  private IncludeWithdrawBoxBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull LinearLayout layout, @NonNull ImageView image, @NonNull TextView title,
      @NonNull TextView title2, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.withdrawButton = button;
        this.detailContainer = layout;
        this.hintView = image;
        this.historyText = title2;
        this.recyclerView = recyclerView;
    }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWithdrawBoxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is set before each lookup, so a break reports the view that was absent, and the views
    // after it are never looked up.
    missingId: {
      id = R.id.button;
      Button button = (Button) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = (LinearLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = (TextView) rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Arguments follow constructor order; title fills the title parameter, which the constructor
      // does not store.
      return new IncludeWithdrawBoxBinding((LinearLayout) rootView, button, layout, image, title,
          title2, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
