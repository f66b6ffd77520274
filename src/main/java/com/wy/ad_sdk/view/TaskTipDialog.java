/*
 * Shows a tip dialog whose title, HTML subtitle, content, icon, button label and two callbacks all
 * come from the constructor. onCreate sets the layout during the first show, so show calls
 * super.show before bindViews, which fills the views and hides empty ones. Both the action button
 * and the close view run their optional callback, then dismiss the dialog. show does nothing when
 * the context is an Activity that is finishing or destroyed.
 */
package com.wy.ad_sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wy.ad_sdk.R;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.Ui;

/**
 * 悬浮窗提示框
 */
public class TaskTipDialog extends Dialog {
    private String title;
    private Spanned subtitle;
    private String content;
    private int iconRes;
    private String buttonText;
    private ActionCallback confirmCallback;
    private ActionCallback closeCallback;

    public TaskTipDialog(@NonNull Context context, String title, Spanned subtitle, String content, int iconRes, String buttonText, ActionCallback confirmCallback, ActionCallback closeCallback) {
        super(context, R.style.dialog);
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.iconRes = iconRes;
        this.buttonText = buttonText;
        this.confirmCallback = confirmCallback;
        this.closeCallback = closeCallback;
    }

    private void bindViews() {
        // Touches outside the dialog do not close it, so it closes only through the two click
        // handlers.
        setCanceledOnTouchOutside(false);

        TextView tv_title = findViewById(R.id.tv_title_overlay_dl_task);
        TextView tv_subtitle = findViewById(R.id.tv_subtitle_overlay_dl_task);
        TextView tv_content = findViewById(R.id.tv_content_overlay_dl_task);
        ImageView iv_icon = findViewById(R.id.iv_overlay_dl_task);
        TextView bt_overlay = findViewById(R.id.bt_overlay_dl_task);

        // A null or empty title, subtitle or content hides its view instead of showing blank text.
        if (StringUtils.isNotEmpty(title)) {
            tv_title.setText(title);
        } else {
            Ui.hide(tv_title);
        }

        if (subtitle != null) {
            tv_subtitle.setText(subtitle);
        } else {
            Ui.hide(tv_subtitle);
        }

        if (StringUtils.isNotEmpty(content)) {
            tv_content.setText(content);
        } else {
            Ui.hide(tv_content);
        }

        // A value of 0 means no icon was given, so the layout's own image stays.
        if (iconRes != 0) {
            iv_icon.setImageResource(iconRes);
        }

        // An empty label keeps the button text from the layout.
        if (StringUtils.isNotEmpty(buttonText)) {
            bt_overlay.setText(buttonText);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    // The callback runs before dismiss, so it can still use the dialog while it is
                    // showing.
                    confirmCallback.onAction();
                }
                dismiss();
            }
        };

        findViewById(R.id.bt_overlay_dl_task).setOnClickListener(listener);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeCallback != null) {
                    closeCallback.onAction();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_overlay_tip_dl_task);
    }

    @Override
    public void show() {
        // This avoids showing a window on an Activity that is going away; the binding is skipped
        // too.
        if (getContext() != null && getContext() instanceof Activity && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
            return;
        }
        super.show();
        // This must follow super.show, because the views exist only after onCreate has set the
        // layout.
        bindViews();
    }
}
