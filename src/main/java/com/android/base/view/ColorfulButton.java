package com.android.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A pill-shaped button drawn in code: a plain colour with a pressed colour, or a left-to-right
 * gradient from a start to an end colour. The corners are half the height.
 */
public class ColorfulButton extends AppCompatTextView {

    private static final int UNSET = Integer.MAX_VALUE;

    private int normalColor = UNSET;
    private int pressedColor = UNSET;
    private int startColor = UNSET;
    private int endColor = UNSET;

    public ColorfulButton(Context context) {
        this(context, null);
    }

    public ColorfulButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        updateBackground();
    }

    public void setPressedColor(int color) {
        this.pressedColor = color;
        updateBackground();
    }

    public void setStartColor(int color) {
        this.startColor = color;
        updateBackground();
    }

    public void setEndColor(int color) {
        this.endColor = color;
        updateBackground();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    private void updateBackground() {
        float radius = getHeight() / 2f;
        if (startColor != UNSET || endColor != UNSET) {
            int start = startColor != UNSET ? startColor : endColor;
            int end = endColor != UNSET ? endColor : startColor;
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
            gradient.setCornerRadius(radius);
            setBackground(gradient);
            return;
        }
        if (normalColor == UNSET && pressedColor == UNSET) {
            return;
        }
        int normal = normalColor != UNSET ? normalColor : Color.TRANSPARENT;
        int pressed = pressedColor != UNSET ? pressedColor : normal;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, radius));
        states.addState(new int[]{}, shape(normal, radius));
        setBackground(states);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorStateList.valueOf(color));
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
