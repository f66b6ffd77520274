/*
 * Binds an already inflated money container view: bind checks that button, text1 and text2 exist
 * under the root, in that order, and throws a NullPointerException naming the first missing id.
 * The constructor keeps text1 as goldText and text2 as goldAmountText; the button is required but
 * not stored. The class has no inflate method, so callers inflate the layout themselves and pass a
 * ConstraintLayout root.
 */
package com.wy.ttacg.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wy.ttacg.R;

public final class IncludeMoneyContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goldText;

  @NonNull
  public final TextView goldAmountText;

  private IncludeMoneyContainerBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull TextView text1, @NonNull TextView text2) {
        this.rootView = rootView;
        this.goldText = text1;
        this.goldAmountText = text2;
    }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMoneyContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) rootView.findViewById(id);
      if (button == null) {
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

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new IncludeMoneyContainerBinding((ConstraintLayout) rootView, button, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
