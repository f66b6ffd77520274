package com.android.base.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

import com.wy.ad_sdk.view.radius.style.RadiusViewHelper;

/**
 * TextView whose background (colours, stroke, corners per state) comes from the rv_* attributes
 * (styleable RadiusSwitch, applied by RadiusViewHelper). rv_radiusHalfHeightEnable rounds the
 * ends to half the height; rv_widthHeightEqualEnable makes it square.
 */
public class RadiusTextView extends AppCompatTextView {

    private RadiusViewHelper helper;

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RadiusViewHelper(this, context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (helper != null && helper.isWidthHeightEqualEnable()) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (helper != null && helper.isRadiusHalfHeightEnable()) {
            helper.setRadius(getHeight() / 2f);
            helper.updateBackground();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (helper != null) {
            helper.setSelected(selected);
        }
    }
}
