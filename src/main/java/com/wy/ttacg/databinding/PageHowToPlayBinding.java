/*
 * Inflates a layout with a RelativeLayout root and binds it after checking that an ImageView and a
 * TextView are present under fixed IDs. Both inflate overloads end in bind, which builds the
 * binding through the private constructor; callers then get the root from getRoot and the image
 * through its public field.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class PageHowToPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  private PageHowToPlayBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageHowToPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so nothing is attached and layout params written on the
    // root in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageHowToPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching is forced off, so layout params are built against the
    // parent and attaching is left to addView below; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(2131427770, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageHowToPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast first, so a root that is not a RelativeLayout throws ClassCastException
      // before any ID check runs.
      RelativeLayout container = (RelativeLayout) rootView;

      id = 2131232331;
      ImageView image = rootView.findViewById(2131232331);
      if (image == null) {
        break missingId;
      }

      id = 2131232453;
      TextView text = rootView.findViewById(2131232453);
      if (text == null) {
        break missingId;
      }

      return new PageHowToPlayBinding((RelativeLayout) rootView, container, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
