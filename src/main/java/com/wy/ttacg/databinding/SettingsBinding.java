/*
 * Inflates a layout with a RelativeLayout root and binds it, requiring nineteen child views to be
 * found by fixed IDs before a binding is built. Both inflate overloads funnel into bind, which
 * walks the lookups in a set order and hands every result to the private constructor; the binding
 * then exposes the root plus six public view fields (avatar, badge, balance, header, name and
 * title). A lookup that returns null ends binding with a NullPointerException naming that ID's
 * resource, so no partly built binding is returned.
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

import com.android.base.view.RadiusImageView;
import com.android.base.view.radius.RadiusTextView;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadiusImageView avatarImage;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * Holds the view found by the later balance lookup (the balanceText2 local in bind), not the
   * view returned by the earlier balanceText lookup.
   */
  @NonNull
  public final TextView balanceText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView titleText;

  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutUs,
      @NonNull TextView agreement, @NonNull TextView balanceText, @NonNull View bottomSpace,
      @NonNull View divider, @NonNull RadiusTextView historyBtn, @NonNull TextView issueFeedback,
      @NonNull RelativeLayout headerLayout, @NonNull TextView titleText,
      @NonNull RelativeLayout contentContainer, @NonNull RadiusImageView avatarImage,
      @NonNull ImageView badgeIcon, @NonNull TextView nameText, @NonNull TextView balanceText2,
      @NonNull TextView nicknameText, @NonNull TextView privacySetting,
      @NonNull RelativeLayout rlAboutUs, @NonNull RelativeLayout rlAgreement,
      @NonNull RelativeLayout rlFeedback, @NonNull RelativeLayout rlPrivacySetting) {
    // Stores the root and six of the twenty-one views it receives; the others still had to be
    // found in bind, so the layout must contain them all.
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.badgeIcon = badgeIcon;
    this.nameText = nameText;
    this.balanceText = balanceText2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, layout params written on the root in XML are not applied
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching is forced off, so layout params are built against the
    // parent and attaching is left to the explicit addView below; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(2131427816, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before the lookup, so a break carries the failing ID out of
    // the block. Example: if every view up to nameText is found but the one under 2131232337 is
    // missing, id holds 2131232337 when the block is left and the exception names that resource.
    missingId: {
      id = 2131230747;
      TextView aboutUs = rootView.findViewById(2131230747);
      if (aboutUs == null) {
        break missingId;
      }

      id = 2131230828;
      TextView agreement = rootView.findViewById(2131230828);
      if (agreement == null) {
        break missingId;
      }

      id = 2131231001;
      TextView balanceText = rootView.findViewById(2131231001);
      if (balanceText == null) {
        break missingId;
      }

      id = 2131231127;
      View bottomSpace = rootView.findViewById(2131231127);
      if (bottomSpace == null) {
        break missingId;
      }

      id = 2131231128;
      View divider = rootView.findViewById(2131231128);
      if (divider == null) {
        break missingId;
      }

      id = 2131231945;
      RadiusTextView historyBtn = rootView.findViewById(2131231945);
      if (historyBtn == null) {
        break missingId;
      }

      id = 2131232198;
      TextView issueFeedback = rootView.findViewById(2131232198);
      if (issueFeedback == null) {
        break missingId;
      }

      id = 2131232227;
      RelativeLayout headerLayout = rootView.findViewById(2131232227);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131232228;
      TextView titleText = rootView.findViewById(2131232228);
      if (titleText == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, which leaves id unchanged and fails with
      // ClassCastException instead of the missing-ID error if the root is not a RelativeLayout.
      RelativeLayout contentContainer = (RelativeLayout) rootView;

      id = 2131232330;
      RadiusImageView avatarImage = rootView.findViewById(2131232330);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131232331;
      ImageView badgeIcon = rootView.findViewById(2131232331);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131232332;
      TextView nameText = rootView.findViewById(2131232332);
      if (nameText == null) {
        break missingId;
      }

      // This later lookup, not the one into the balanceText local, is what the public balanceText
      // field ends up holding.
      id = 2131232337;
      TextView balanceText2 = rootView.findViewById(2131232337);
      if (balanceText2 == null) {
        break missingId;
      }

      id = 2131232453;
      TextView nicknameText = rootView.findViewById(2131232453);
      if (nicknameText == null) {
        break missingId;
      }

      id = 2131232682;
      TextView privacySetting = rootView.findViewById(2131232682);
      if (privacySetting == null) {
        break missingId;
      }

      id = 2131232683;
      RelativeLayout rlAboutUs = rootView.findViewById(2131232683);
      if (rlAboutUs == null) {
        break missingId;
      }

      id = 2131232686;
      RelativeLayout rlAgreement = rootView.findViewById(2131232686);
      if (rlAgreement == null) {
        break missingId;
      }

      id = 2131232687;
      RelativeLayout rlFeedback = rootView.findViewById(2131232687);
      if (rlFeedback == null) {
        break missingId;
      }

      id = 2131232688;
      RelativeLayout rlPrivacySetting = rootView.findViewById(2131232688);
      if (rlPrivacySetting == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the root is cast again for the rootView
      // parameter.
      return new SettingsBinding((RelativeLayout) rootView, aboutUs, agreement, balanceText,
          bottomSpace, divider, historyBtn, issueFeedback, headerLayout, titleText,
          contentContainer, avatarImage, badgeIcon, nameText, balanceText2, nicknameText,
          privacySetting, rlAboutUs, rlAgreement, rlFeedback, rlPrivacySetting);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
