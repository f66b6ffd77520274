package com.wy.ttacg.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The action button of a draw-video ad. Its status sets the label; the first three seconds show
 * it plain (1, 8), then highlighted (2, 3, 7), and a download moves it on (5 finished, 6
 * installed).
 */
public class VideoADButton extends TextView {

    private static final int COLOR_PLAIN = 0x33FFFFFF;
    private static final int COLOR_HIGHLIGHT = 0xFFFC3D58;

    private final GradientDrawable background = new GradientDrawable();

    public VideoADButton(Context context) {
        this(context, null);
    }

    public VideoADButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 4);
        background.setColor(COLOR_PLAIN);
        setBackground(background);
    }

    public void setStatus(int status) {
        switch (status) {
            case 1:
            case 3:
                setText("立即下载");
                break;
            case 5:
                setText("立即安装");
                break;
            case 6:
                setText("立即打开");
                break;
            case 7:
                setText("立即拨打");
                break;
            case 2:
            case 8:
            default:
                setText("查看详情");
                break;
        }
        background.setColor(status == 1 || status == 8 ? COLOR_PLAIN : COLOR_HIGHLIGHT);
    }

    /**
     * Download progress, 0 to 100.
     */
    public void setProgress(int progress) {
        setText("下载中 " + Math.max(0, Math.min(100, progress)) + "%");
        background.setColor(COLOR_HIGHLIGHT);
    }

    /**
     * Pulses the button to draw the eye.
     */
    public void playAnimation() {
        ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.08f, 1f).setDuration(600).start();
        ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.08f, 1f).setDuration(600).start();
    }
}
