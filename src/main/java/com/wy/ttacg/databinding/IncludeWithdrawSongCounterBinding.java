/*
 * Wraps the include_withdraw_song_counter layout, whose root is a RelativeLayout. inflate builds
 * the tree and passes the root to bind, which checks that button, progressBar, text1 and text2
 * exist, in that order. It throws a NullPointerException naming the first missing id. The
 * constructor keeps only the root, so the binding verifies the children but exposes none of them
 * as fields.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wy.ttacg.R;

public final class IncludeWithdrawSongCounterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four child views are accepted only so that bind can require them; none of them is stored.
   */
  private IncludeWithdrawSongCounterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button button, @NonNull ProgressBar progressBar, @NonNull TextView text1,
      @NonNull TextView text2) {
        this.rootView = rootView;
    }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWithdrawSongCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the inflated root rather than the parent; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.include_withdraw_song_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWithdrawSongCounterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is assigned before each lookup, so after a break it names the absent view; a missing
    // progressBar, for example, leaves text1 and text2 unchecked.
    missingId: {
      id = R.id.button;
      Button button = (Button) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      return new IncludeWithdrawSongCounterBinding((RelativeLayout) rootView, button, progressBar,
          text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
