package com.wy.ad_sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose left drawable, when the text is centred, is drawn right beside the text
 * instead of at the view's left edge.
 */
public class SDKDrawableTextView extends AppCompatTextView {

    public SDKDrawableTextView(Context context) {
        super(context);
    }

    public SDKDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDKDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        boolean centred = (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        if (left != null && centred && getText() != null) {
            // A centred text already sits in the middle of icon + padding + text; only the icon,
            // which TextView draws at the left edge, is moved up to it for this draw.
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getBounds().width() + getCompoundDrawablePadding();
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            int offset = (int) ((available - contentWidth) / 2);
            if (offset > 0) {
                Rect bounds = left.copyBounds();
                left.setBounds(bounds.left + offset, bounds.top, bounds.right + offset, bounds.bottom);
                super.onDraw(canvas);
                left.setBounds(bounds);
                return;
            }
        }
        super.onDraw(canvas);
    }
}
