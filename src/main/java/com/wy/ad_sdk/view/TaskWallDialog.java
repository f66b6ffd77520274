package com.wy.ad_sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wy.ad_sdk.R;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.Ui;

/**
 * Task-wall dialog in three styles:
 * STYLE_SINGLE_BUTTON (title, subtitle, hint, one button: onButtonClick),
 * STYLE_TWO_BUTTONS (title, hint, "去意已决" onLeaveClick and "我要红包" onStayClick),
 * STYLE_CONFIRM (content, negative and positive buttons).
 * Every style has a close mark (onCloseClick). A button runs its callback, then the dialog closes.
 * Texts left null or empty are hidden. Setters work before and after show().
 */
public class TaskWallDialog extends Dialog {
    public static final int STYLE_SINGLE_BUTTON = 1;
    public static final int STYLE_TWO_BUTTONS = 2;
    public static final int STYLE_CONFIRM = 3;

    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView hintView;
    private final TextView contentView;
    private final TextView singleButton;
    private final LinearLayout twoButtonBar;
    private final TextView leftButton;
    private final TextView rightButton;
    private int style = STYLE_SINGLE_BUTTON;

    private ActionCallback onButtonClick;
    private ActionCallback onCloseClick;
    private ActionCallback onLeaveClick;
    private ActionCallback onStayClick;
    private ActionCallback onNegativeClick;
    private ActionCallback onPositiveClick;

    public TaskWallDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(false);

        FrameLayout root = new FrameLayout(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Ui.dpToPx(context, 20);
        panel.setPadding(padding, Ui.dpToPx(context, 28), padding, padding);
        GradientDrawable panelBg = new GradientDrawable();
        panelBg.setColor(Color.WHITE);
        panelBg.setCornerRadius(Ui.dpToPx(context, 12));
        panel.setBackground(panelBg);
        root.addView(panel, new FrameLayout.LayoutParams(Ui.dpToPx(context, 290), ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = addText(panel, 18, "#333333", true);
        subtitleView = addText(panel, 15, "#666666", false);
        hintView = addText(panel, 14, "#999999", false);
        contentView = addText(panel, 16, "#333333", false);

        singleButton = makeButton(context, "#FF5A3C", Color.WHITE);
        LinearLayout.LayoutParams singleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Ui.dpToPx(context, 44));
        singleParams.topMargin = Ui.dpToPx(context, 20);
        panel.addView(singleButton, singleParams);
        singleButton.setOnClickListener(clickThen(new Runnable() {
            @Override
            public void run() {
                call(onButtonClick);
            }
        }));

        twoButtonBar = new LinearLayout(context);
        twoButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Ui.dpToPx(context, 44));
        barParams.topMargin = Ui.dpToPx(context, 20);
        panel.addView(twoButtonBar, barParams);
        leftButton = makeButton(context, "#EEEEEE", Color.parseColor("#666666"));
        rightButton = makeButton(context, "#FF5A3C", Color.WHITE);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        leftParams.rightMargin = Ui.dpToPx(context, 6);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        rightParams.leftMargin = Ui.dpToPx(context, 6);
        twoButtonBar.addView(leftButton, leftParams);
        twoButtonBar.addView(rightButton, rightParams);
        leftButton.setOnClickListener(clickThen(new Runnable() {
            @Override
            public void run() {
                call(style == STYLE_CONFIRM ? onNegativeClick : onLeaveClick);
            }
        }));
        rightButton.setOnClickListener(clickThen(new Runnable() {
            @Override
            public void run() {
                call(style == STYLE_CONFIRM ? onPositiveClick : onStayClick);
            }
        }));

        TextView close = new TextView(context);
        close.setText("\u00D7");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setTextColor(Color.parseColor("#999999"));
        close.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(Ui.dpToPx(context, 36), Ui.dpToPx(context, 36), Gravity.TOP | Gravity.RIGHT);
        root.addView(close, closeParams);
        close.setOnClickListener(clickThen(new Runnable() {
            @Override
            public void run() {
                call(onCloseClick);
            }
        }));

        setContentView(root);
        setStyle(STYLE_SINGLE_BUTTON);
    }

    private TextView addText(LinearLayout parent, int sp, String color, boolean bold) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = Ui.dpToPx(getContext(), 8);
        parent.addView(textView, params);
        return textView;
    }

    private TextView makeButton(Context context, String background, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(background));
        bg.setCornerRadius(Ui.dpToPx(context, 22));
        button.setBackground(bg);
        return button;
    }

    private View.OnClickListener clickThen(final Runnable action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
                dismiss();
            }
        };
    }

    private static void call(ActionCallback callback) {
        if (callback != null) {
            callback.onAction();
        }
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setStyle(int style) {
        this.style = style;
        singleButton.setVisibility(style == STYLE_SINGLE_BUTTON ? View.VISIBLE : View.GONE);
        twoButtonBar.setVisibility(style == STYLE_SINGLE_BUTTON ? View.GONE : View.VISIBLE);
        if (style == STYLE_TWO_BUTTONS) {
            leftButton.setText("去意已决");
            rightButton.setText("我要红包");
        }
    }

    public void setTitleText(CharSequence text) {
        setText(titleView, text);
    }

    public void setSubtitleText(CharSequence text) {
        setText(subtitleView, text);
    }

    public void setHintText(SpannableString text) {
        setText(hintView, text);
    }

    public void setContent(SpannableString text) {
        setText(contentView, text);
    }

    public void setButtonText(String text) {
        singleButton.setText(text);
    }

    public void setNegativeText(String text) {
        leftButton.setText(text);
    }

    public void setPositiveText(String text) {
        rightButton.setText(text);
    }

    public void setOnButtonClick(ActionCallback callback) {
        this.onButtonClick = callback;
    }

    public void setOnCloseClick(ActionCallback callback) {
        this.onCloseClick = callback;
    }

    public void setOnLeaveClick(ActionCallback callback) {
        this.onLeaveClick = callback;
    }

    public void setOnStayClick(ActionCallback callback) {
        this.onStayClick = callback;
    }

    public void setOnNegativeClick(ActionCallback callback) {
        this.onNegativeClick = callback;
    }

    public void setOnPositiveClick(ActionCallback callback) {
        this.onPositiveClick = callback;
    }

    /**
     * Does nothing when the owning activity is finishing or gone.
     */
    @Override
    public void show() {
        if (getContext() instanceof Activity && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
            return;
        }
        super.show();
    }
}
