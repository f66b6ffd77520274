/*
 * Shows a full-screen overlay as a fragment added over the activity's content view. onCreateView
 * inflates a wrapper layout, wires back-key and background-click dismissal, applies background
 * colors, then inflates the layoutRes content into it and reports it to the ContentListener. The
 * nested Sheet, Alert, AlertWithImage and OverlayImage fill that content in onActivityCreated,
 * which runs after the view exists. Configuration must be set before show, since it is read while
 * the view is built. dismiss removes the fragment in a transaction, and the disposables created
 * with each view are cleared when that view is destroyed.
 */
package com.android.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.base.R;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.Callback;
import com.android.base.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * 主要用于显示弹窗
 */
public class Overlay extends Fragment {

  /**
   * Layout inflated as the content inside the wrapper; the factories set it, and if inflating it
   * fails the overlay dismisses itself with no content.
   */
  public int layoutRes;
  protected boolean transparentBackground = false;
  /**
   * When true, clicks on the wrapper go to clickListener or, failing that, dismiss; when false the
   * background view is made non-clickable and no wrapper click handler is set.
   */
  protected boolean clickable = true;
  /**
   * Gates dismissal by back key and by wrapper click only; the button handlers in the nested
   * classes dismiss regardless of it.
   */
  protected boolean dismissable = true;
  /**
   * Created anew in every onCreateView and cleared then nulled in onDestroyView, so it is null
   * before the first view and after each teardown.
   */
  public CompositeDisposable disposables;
  // Color.WHITE (-1) means no custom background color
  private int backgroundColor = Color.WHITE;
  /**
   * The custom grow and shrink animators are used only when this is true and animatedView is
   * non-null; otherwise the default fragment animation applies.
   */
  private boolean animateFromView = false;
  private View animatedView;

  /**
   * Stays null if inflating layoutRes failed; each nested class checks it first in
   * onActivityCreated and dismisses instead of touching views.
   */
  protected View contentView;
  protected ContentListener contentListener;
  /**
   * When true, onCreateView skips setupKeyListener, so this overlay does not intercept the back
   * key.
   */
  protected boolean keyListenerDisabled;
  /**
   * If set, a wrapper click is handed to it instead of the default dismissal, even when
   * dismissable is false.
   */
  protected ClickListener clickListener;
  protected Callback resumeListener;
  /**
   * Alert factory preset to the alert layout, in which Alert later looks up its title, message and
   * action container ids.
   */
  public static Alert newAlert() {
    Alert overlay = new Alert();
    overlay.layoutRes = R.layout.base_overlay_alert;
    return overlay;
  }

  /**
   * Only the message is set; with no action labels configured the alert adds no buttons.
   */
  public static Alert newAlertWithMessage(String message) {
    Alert overlay = newAlert();
    overlay.setMessage(message);
    return overlay;
  }

  /**
   * Measures the view's center in window coordinates and its offset from the window center, then
   * animates target from that offset at zero scale and zero alpha to its resting position at full
   * size over 300 ms with acceleration. Example: a 200x100 view at (0, 0) in a 1080x1920 window
   * has center (100, 50) and offset (-440, -910).
   */
  private AnimatorSet createShowAnimator(View view, final Object target) {
    int[] location = new int[2];
    view.getLocationInWindow(location);

    // Get the size of the view when showing it in its original position
    int originalWidth = view.getWidth();
    int originalHeight = view.getHeight();

    // Calculate the offset for the center of the view when the window is in its original position
    int originalCentreOfViewX = location[0] + originalWidth / 2;
    int originalCentreOfViewY = location[1] + originalHeight / 2;

    // Get the size of the window
    int windowWidth = getActivity().getResources()
        .getDisplayMetrics().widthPixels;
    int windowHeight = getActivity().getResources()
        .getDisplayMetrics().heightPixels;

    // Calculate the offset for the center of the window
    int windowCentreX = windowWidth / 2;
    int windowCentreY = windowHeight / 2;

    // Calculate the offsets required to move the window from it's original position to it's end position
    int offsetX = originalCentreOfViewX - windowCentreX;
    int offsetY = originalCentreOfViewY - windowCentreY;

    // Translation runs from the offset back to 0, so the motion starts at the source view and ends
    // at the resting position.
    final ObjectAnimator animator =
        ObjectAnimator.ofPropertyValuesHolder(target,
            PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.00f),
            PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
            PropertyValuesHolder.ofFloat("translationX", offsetX, 0f),
            PropertyValuesHolder.ofFloat("translationY", offsetY, 0f));

    final AnimatorSet set = new AnimatorSet();
    set.setInterpolator(new AccelerateInterpolator());
    set.setDuration(300);
    set.play(animator);

    return set;
  }

  /**
   * Mirror of createShowAnimator with the same offset arithmetic, but alpha and scale go from 1 to
   * 0 and translation from 0 to the offset, shrinking back toward the source view.
   */
  private AnimatorSet createHideAnimator(View hostingView, final Object target) {
    int[] location = new int[2];
    hostingView.getLocationInWindow(location);

    // Get the size of the view when showing it in its original position
    int originalWidth = hostingView.getWidth();
    int originalHeight = hostingView.getHeight();

    // Calculate the offset for the center of the view when the window is in its original position
    int originalCentreOfViewX = location[0] + originalWidth / 2;
    int originalCentreOfViewY = location[1] + originalHeight / 2;

    // Get the size of the window
    int windowWidth = getActivity().getResources()
        .getDisplayMetrics().widthPixels;
    int windowHeight = getActivity().getResources()
        .getDisplayMetrics().heightPixels;

    // Calculate the offset for the center of the window
    int windowCentreX = windowWidth / 2;
    int windowCentreY = windowHeight / 2;

    // Calculate the offsets required to move the window from it's original position to it's end position
    int offsetX = originalCentreOfViewX - windowCentreX;
    int offsetY = originalCentreOfViewY - windowCentreY;

    final ObjectAnimator animator =
        ObjectAnimator.ofPropertyValuesHolder(target,
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
            PropertyValuesHolder.ofFloat("translationX", 0, offsetX),
            PropertyValuesHolder.ofFloat("translationY", 0, offsetY));

    final AnimatorSet set = new AnimatorSet();
    set.setInterpolator(new AccelerateInterpolator());
    set.setDuration(300);
    set.play(animator);

    return set;
  }

  /**
   * Dismisses only an overlay that is non-null and currently added; anything else is a no-op.
   */
  public static void hide(Overlay overlay) {
    if (overlay != null && overlay.isAdded()) {
      overlay.dismiss();
    }
  }

  public static Overlay newInstance(int layoutRes) {
    Overlay overlay = new Overlay();
    overlay.layoutRes = layoutRes;
    return overlay;
  }

  /**
   * Removes this fragment with commitAllowingStateLoss so the call still goes through after the
   * host has saved its state; with no fragment manager nothing happens, and any exception is
   * printed and swallowed. Returns this for chaining.
   */
  public Overlay dismiss() {
    try {
      FragmentManager fragmentManager = getFragmentManager();
      if (fragmentManager != null) {
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * 设置返回键监听
   */
  protected void setupKeyListener(View rootView) {
    if (rootView == null) {
      return;
    }
    // Focus is taken in touch mode so the root view can receive the key events handled by the
    // listener below.
    rootView.setFocusableInTouchMode(true);
    rootView.requestFocus();

    rootView.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {

        // The back key is consumed whether or not the overlay is dismissable, so it does not fall
        // through to the activity while the root view has focus; every other key returns false and
        // propagates.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
          if (dismissable) {
            dismiss();
          }
          return true;
        }

        return false;
      }
    });
  }

  /**
   * Chooses createShowAnimator on enter and createHideAnimator on exit, both measured from
   * animatedView.
   */
  @Override
  public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
    if (animateFromView && animatedView != null) {
      return enter ? createShowAnimator(animatedView, this)
          : createHideAnimator(animatedView, this);
    }
    return super.onCreateAnimator(transit, enter, nextAnim);
  }

  /**
   * Set in onCreateView: the wrapper root and the background view found inside it.
   */
  RelativeLayout backgroundView;
  ViewGroup rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The wrapper is inflated without attaching, because the fragment framework attaches the view
    // returned from onCreateView itself.
    rootView = (ViewGroup) inflater.inflate(R.layout.base_overlay, container, false);

    if (!keyListenerDisabled) {
      setupKeyListener(rootView);
    }

    backgroundView = rootView.findViewById(R.id.overlay_bg);

    disposables = new CompositeDisposable();
    if (clickable) {
      backgroundView.setClickable(true);

      rootView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (clickListener != null) {
            clickListener.onClick(Overlay.this, contentView);
          } else if (dismissable) {
            dismiss();
          }
        }
      });
    } else {
      backgroundView.setClickable(false);
    }

    // The transparent color is applied first and a custom backgroundColor afterwards, so a custom
    // color wins when both are set.
    if (transparentBackground) {
      rootView.setBackgroundColor(getResources().getColor(R.color.base_transparent2));
    }

    if (backgroundColor != Color.WHITE) {
      rootView.setBackgroundColor(backgroundColor);
    }

    try {
      // Inflated unattached, then added. If inflation throws, the error is printed and the
      // overlay, left without content, dismisses itself below.
      contentView = inflater.inflate(layoutRes, rootView, false);
      rootView.addView(contentView);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // contentListener only sees successfully inflated content, and it runs before the nested
    // classes fill that content in onActivityCreated.
    if (contentView == null) {
      dismiss();
    } else if (contentListener != null) {
      contentListener.onContentReady(this, contentView);
    }

    return rootView;
  }

  /**
   * The destroy listener runs after super on every view teardown, so it fires again if the view is
   * recreated.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (this.destroyListener != null) {
      this.destroyListener.invoke();
    }
    if (disposables != null) {
      disposables.clear();
      disposables = null;
    }
  }

  protected Callback destroyListener;

  /**
   * resumeListener runs on every resume, not only the first.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (this.resumeListener != null) {
      this.resumeListener.invoke();
    }
  }

  /**
   * Setters return this for chaining; contentListener must be set before show because it is read
   * in onCreateView, while the destroy and resume listeners are read when those events fire.
   */
  public Overlay setDestroyListener(Callback listener) {
    this.destroyListener = listener;
    return this;
  }

  public Overlay setContentListener(ContentListener listener) {
    contentListener = listener;
    return this;
  }

  public Overlay setDismissable(boolean dismissable) {
    this.dismissable = dismissable;
    return this;
  }

  public Overlay setResumeListener(Callback listener) {
    this.resumeListener = listener;
    return this;
  }
  /**
   * Both show overloads tag the fragment with its hashCode as a string, so one instance keeps the
   * same tag across calls.
   */
  public Overlay show(FragmentActivity activity) {
    String tag = hashCode() + "";
    showInternal(activity.getSupportFragmentManager(), tag);
    return this;
  }
  public Overlay show(FragmentManager fragmentManager) {
    String tag = hashCode() + "";
    showInternal(fragmentManager, tag);
    return this;
  }
  /**
   * An instance already added is only made visible again; otherwise a remove of this instance is
   * committed first, then a separate add into android.R.id.content, both allowing state loss.
   * Failures are printed, not thrown, and this is returned either way.
   */
  public Overlay showInternal(FragmentManager fragmentManager, String tag) {
    try {
      if (isAdded()) {
        fragmentManager.beginTransaction().show(this).commitAllowingStateLoss();
      } else {
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        fragmentManager.beginTransaction().add(android.R.id.content, this, tag)
            .commitAllowingStateLoss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * Explicit text wins; the string resource is used only when text is null and textRes is
   * positive. A null result means nothing to show: (null, 0) gives null, while ("Hi", any id)
   * gives "Hi".
   */
  protected String resolveText(String text, int textRes) {
    if (text == null && textRes > 0) {
      return getString(textRes);
    }
    return text;
  }

  /**
   * Called from onCreateView with the freshly inflated content, once per view creation.
   */
  public interface ContentListener {
    void onContentReady(Overlay dialog, View contentView);
  }

  /**
   * Receives wrapper clicks in place of the default dismissal.
   */
  public interface ClickListener {
    void onClick(Overlay overlay, View content);
  }

  /**
   * Action sheet: once the view exists it adds an optional title, one row per item and an optional
   * cancel row to the content, and any row click dismisses the sheet.
   */
  public static class Sheet extends Overlay {

    public interface ItemSelectListener {
      /**
       * @param position 0 based index
       */
      void onItemSelected(int position);
    }

    private int titleRes;
    private String title;
    private List<String> items;
    private ItemSelectListener itemListener;
    private int cancelRes;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (contentView == null) {
        dismiss();
        return;
      }

      // Shared by all rows: a row's tag is its item index, passed to itemListener when both exist;
      // the cancel row has no tag, so it only dismisses.
      final OnClickListener rowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
          Object tagObj = v.getTag();
          if (Sheet.this.itemListener != null && tagObj != null) {
            Sheet.this.itemListener.onItemSelected((Integer) tagObj);
          }
          Sheet.this.dismiss();
        }
      };

      // The resolved value is stored back into title, and the title row is inflated directly under
      // contentView, unlike the item and cancel rows.
      title = resolveText(title, titleRes);
      if (title != null) {
        TextView titleView = (TextView)
            ViewInflater.inflate(R.layout.base_overlay_sheet__title, (ViewGroup) contentView);
        titleView.setText(title);
      }

      if (items != null) {
        for (int i = 0; i < items.size(); i++) {
          TextView item;
          // A ScrollView holds a single child, so when the content is one, rows are inflated under
          // that child instead of the ScrollView itself.
          if (contentView instanceof ScrollView) {
            ScrollView sv = (ScrollView) contentView;
            item = (TextView)
                ViewInflater.inflate(R.layout.base_overlay_sheet__action, (ViewGroup) sv.getChildAt(0));
          } else {
            item = (TextView)
                ViewInflater.inflate(R.layout.base_overlay_sheet__action, (ViewGroup) contentView);
          }
          item.setText(items.get(i));
          // The tag is the boxed 0-based index read back by rowClickListener.
          item.setTag(i);
          item.setOnClickListener(rowClickListener);
        }
      }

      if (cancelRes > 0) {
        TextView item;
        if (contentView instanceof ScrollView) {
          ScrollView sv = (ScrollView) contentView;
          item = (TextView)
              ViewInflater.inflate(R.layout.base_overlay_sheet__action, (ViewGroup) sv.getChildAt(0));
        } else {
          item = (TextView)
              ViewInflater.inflate(R.layout.base_overlay_sheet__action, (ViewGroup) contentView);
        }
        item.setText(cancelRes);
        item.setOnClickListener(rowClickListener);
      }
    }
  }

  /**
   * Alert with optional title, message and up to two action buttons, built in onActivityCreated
   * from the resolved texts; a null text leaves its view untouched.
   */
  public static class Alert extends Overlay {

    private int titleRes;
    private String title;
    /**
     * Drawable resource ids for the title's left, top and bottom slots; 0 means no drawable, and
     * the right slot is always passed as 0.
     */
    private int titleLeftIcon;
    private int titleTopIcon;
    private int titleBottomIcon;
    private int messageRes;
    private String message;
    private int messageLeftIcon;
    private int messageTopIcon;
    private int messageBottomIcon;
    private int firstActionRes;
    private String firstActionText;
    private Callback firstActionListener;
    private int secondActionRes;
    private String secondActionText;
    private Callback secondActionListener;
    /**
     * When true, action buttons run their listener but leave the alert open.
     */
    private boolean keepOpenOnAction;

    /**
     * Returns null without touching the view when text is null; otherwise makes the view visible,
     * sets the text and returns it so the caller can add icons.
     */
    private TextView setTextOrHide(View rootView, int textViewId, String text) {
      if (text == null) {
        return null;
      }
      TextView tv = rootView.findViewById(textViewId);
      tv.setVisibility(View.VISIBLE);
      tv.setText(text);
      return tv;
    }

    /**
     * If no second label is set yet, the OK string is chosen so the listener has a button:
     * setSecondActionListener(cb) alone yields an OK button calling cb. A label set earlier by
     * text or positive resource is kept.
     */
    public Alert setSecondActionListener(Callback listener) {
      if (secondActionText == null && secondActionRes <= 0) {
        useOkAsSecondAction();
      }
      this.secondActionListener = listener;
      return this;
    }

    @Override
    public Alert setDismissable(boolean dismissable) {
      super.setDismissable(dismissable);
      return this;
    }

    public Alert setMessage(String message) {
      this.message = message;
      return this;
    }

    public Alert setFirstActionText(String text) {
      this.firstActionText = text;
      return this;
    }

    public Alert useOkAsSecondAction() {
      setSecondActionRes(R.string.ok);
      return this;
    }

    /**
     * Clears any text because resolveText prefers text over a resource, which would otherwise hide
     * this resource.
     */
    public Alert setSecondActionRes(int secondActionRes) {
      this.secondActionText = null;
      this.secondActionRes = secondActionRes;
      return this;
    }

    /**
     * Does not clear secondActionRes; the text still wins when both are set.
     */
    public Alert setSecondActionText(String text) {
      this.secondActionText = text;
      return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Guard for failed content inflation: dismiss and skip view setup.
      if (contentView == null) {
        dismiss();
        return;
      }
      TextView titleTv = setTextOrHide(contentView, R.id.base_alert_title, resolveText(title, titleRes));
      if (titleTv != null) {
        titleTv.setCompoundDrawablesWithIntrinsicBounds(titleLeftIcon, titleTopIcon, 0, titleBottomIcon);
      }
      TextView messageTv = setTextOrHide(contentView, R.id.base_alert_message,
          resolveText(message, messageRes));
      if (messageTv != null) {
        messageTv.setCompoundDrawablesWithIntrinsicBounds(messageLeftIcon, messageTopIcon, 0, messageBottomIcon);
      }

      ViewGroup actionsParent = contentView.findViewById(R.id.base_alert_actions_parent);

      // 1.first action 配置
      firstActionText = resolveText(firstActionText, firstActionRes);
      // The resolved label is written back to firstActionText; the action container is made
      // visible only when a label exists, so with neither action it keeps the layout's visibility.
      if (firstActionText != null) {
        actionsParent.setVisibility(View.VISIBLE);
        TextView tv = (TextView) ViewInflater.inflate(R.layout.base_overlay_alert__action, actionsParent);
        tv.setText(firstActionText);
        tv.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
            if (firstActionListener != null) {
              firstActionListener.invoke();
            }
            if (!keepOpenOnAction) {
              dismiss();
            }
          }
        });
      }

      // 2.second action 配置
      secondActionText = resolveText(secondActionText, secondActionRes);
      // Same flow as the first action, inflated into the same container and honoring
      // keepOpenOnAction the same way.
      if (secondActionText != null) {
        actionsParent.setVisibility(View.VISIBLE);
        TextView tv =
            (TextView) ViewInflater.inflate(R.layout.base_overlay_alert__action, actionsParent);
        tv.setText(secondActionText);
        tv.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
            if (secondActionListener != null) {
              secondActionListener.invoke();
            }
            if (!keepOpenOnAction) {
              dismiss();
            }
          }
        });
      }
    }
  }

  /**
   * Alert variant with title, message, an optional remote image, a close icon and a positive
   * button; both buttons always dismiss after their listener.
   */
  public static class AlertWithImage extends Overlay {

    private int titleRes;
    private String title;

    private int messageRes;
    private String message;

    private int placeholderRes;
    private String imageUrl;

    private int positiveRes;
    private String positiveText;
    private Callback positiveListener;
    private Callback negativeListener;

    private TextView setTextOrHide(View rootView, int textViewId, String text) {
      if (text == null) {
        return null;
      }
      TextView tv = rootView.findViewById(textViewId);
      tv.setVisibility(View.VISIBLE);
      tv.setText(text);
      return tv;
    }

    @Override
    public AlertWithImage setDismissable(boolean dismissable) {
      super.setDismissable(dismissable);
      return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (contentView == null) {
        dismiss();
        return;
      }

      setTextOrHide(contentView, R.id.base_alert_title, resolveText(title, titleRes));
      setTextOrHide(contentView, R.id.base_alert_message, resolveText(message, messageRes));

      ImageView imgView = contentView.findViewById(R.id.base_alert_img);
      // The image is loaded with Glide only for a non-blank URL, showing placeholderRes while
      // loading and on error; otherwise the image view is hidden.
      if (StringUtils.isNotBlank(imageUrl)) {
        imgView.setVisibility(View.VISIBLE);

        Glide.with(this)
            .load(imageUrl)
            .apply(new RequestOptions().dontAnimate().placeholder(placeholderRes).error(placeholderRes))
            .into(imgView);
      } else {
        imgView.setVisibility(View.GONE);
      }

      // The close icon is always wired: it runs negativeListener if set and then dismisses,
      // ignoring dismissable.
      ImageView negativeIcon =
          contentView.findViewById(R.id.base_alert_negative);
      negativeIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (negativeListener != null) {
            negativeListener.invoke();
          }
          dismiss();
        }
      });

      // positive action 配置
      positiveText = resolveText(positiveText, positiveRes);
      // The positive button is wired only when its label resolves, and unlike Alert it has no
      // keep-open option.
      if (positiveText != null) {
        TextView tv =
            contentView.findViewById(R.id.base_alert_positive);
        tv.setText(positiveText);
        tv.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
            if (positiveListener != null) {
              positiveListener.invoke();
            }
            dismiss();
          }
        });
      }
    }
  }

  /**
   * Image-only overlay with a close icon; a click on either the image or the icon runs its
   * listener and dismisses.
   */
  public static class OverlayImage extends Overlay {

    private String imageUrl;
    private int placeholderRes;
    private Callback negativeListener;
    private Callback imageListener;
    private Bitmap bitmap;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (contentView == null) {
        dismiss();
        return;
      }

      ImageView imgView = contentView.findViewById(R.id.base_alert_img);
      // A non-blank URL takes priority over the bitmap; with neither, the image view is hidden.
      if (StringUtils.isNotBlank(imageUrl)) {
        imgView.setVisibility(View.VISIBLE);
        Glide.with(this)
            .load(imageUrl)
            .apply(new RequestOptions().dontAnimate().placeholder(placeholderRes).error(placeholderRes))
            .into(imgView);
      }else if (bitmap != null) {
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageBitmap(bitmap);
      } else {
        imgView.setVisibility(View.GONE);
      }

      ImageView negativeIcon =
          contentView.findViewById(R.id.base_alert_negative);
      negativeIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (negativeListener != null) {
            negativeListener.invoke();
          }
          dismiss();
        }
      });

      // 图片点击
      imgView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (imageListener != null) {
            imageListener.invoke();
          }
          dismiss();
        }
      });
    }
  }
}
