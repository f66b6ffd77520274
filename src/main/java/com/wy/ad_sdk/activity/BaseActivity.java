package com.wy.ad_sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.wy.ad_sdk.utils.Ui;

/**
 * Activity with a title bar (back button and centred title) above the content of layoutId().
 * Subclasses set the content up in initContent(), which runs once the layout is in place.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected RelativeLayout titleBar;
    protected TextView titleView;
    protected View backView;
    protected FrameLayout container;

    /**
     * The content layout, inflated below the title bar; 0 for none.
     */
    protected abstract int layoutId();

    protected abstract void initContent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(Color.WHITE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Ui.dpToPx(this, 48)));

        TextView back = new TextView(this);
        back.setText("\u2039");
        back.setTextColor(Color.parseColor("#333333"));
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backView = back;
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(Ui.dpToPx(this, 48), ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(back, backParams);

        titleView = new TextView(this);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.leftMargin = Ui.dpToPx(this, 96);
        titleParams.rightMargin = Ui.dpToPx(this, 96);
        titleBar.addView(titleView, titleParams);

        View divider = new View(this);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        container = new FrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (layoutId() != 0) {
            LayoutInflater.from(this).inflate(layoutId(), container, true);
        }
        setContentView(root);
        initContent();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
