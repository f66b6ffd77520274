/*
 * Wraps the include_lucky_task_top_bar layout: inflate builds the tree and passes its root to
 * bind, which finds seven children by id in order and throws a NullPointerException naming the
 * first missing id. Only four children are kept in fields: image1, image2, progressBar and text.
 * The guideline, image3 and text2 must still be present for bind to succeed. The root must be a
 * ConstraintLayout because bind casts it.
 */
package com.wy.ttacg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.wy.ttacg.R;

public final class IncludeLuckyTaskTopBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView text;

  /**
   * Arguments bind by position, not by name: bind passes image3 as image and text2 as text1, and
   * neither is kept. It passes the view with id text1 as text, so the text field holds the text1
   * view.
   */
  private IncludeLuckyTaskTopBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView image, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull ProgressBar progressBar, @NonNull TextView text1,
      @NonNull TextView text) {
        this.rootView = rootView;
        this.image1 = image1;
        this.image2 = image2;
        this.progressBar = progressBar;
        this.text = text;
    }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLuckyTaskTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the inflated root, not the parent, is what bind
    // receives; a true attachToParent then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.include_lucky_task_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLuckyTaskTopBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is set before each lookup, so a break leaves it naming the first absent view; for
    // example, a missing progressBar stops the block before text1 and text2 are checked.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = (ImageView) rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = (ImageView) rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = (ImageView) rootView.findViewById(id);
      if (image3 == null) {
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

      return new IncludeLuckyTaskTopBarBinding((ConstraintLayout) rootView, guideline, image3,
          image1, image2, progressBar, text2, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
