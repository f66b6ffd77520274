package com.android.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose left drawable stays next to its text: with horizontally centred gravity the
 * drawable and the text are centred together instead of the drawable sitting at the left edge.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        boolean centred = (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        if (left != null && centred && getLineCount() <= 1) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            float shift = (available - contentWidth) / 2f;
            float drawableLeft = getScrollX() + getPaddingLeft();
            float drawableRight = drawableLeft + left.getIntrinsicWidth();
            canvas.save();
            canvas.clipRect(drawableLeft + shift, getScrollY(), drawableRight + shift, getScrollY() + getHeight());
            canvas.translate(shift, 0);
            super.onDraw(canvas);
            canvas.restore();
            canvas.save();
            canvas.clipRect(drawableRight, getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
