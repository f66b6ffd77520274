/*
 * Draws a row of translucent white rounded bars with a solid blur glow, each rising from the
 * bottom edge to a height of value times scale times weight. Bars are placed left to right from
 * the left padding at steps of barWidth plus barGap, and each bar is drawn into the RectF at the
 * same index in barRects. onMeasure caps an AT_MOST height at 150 dp, and onSizeChanged records
 * the size and content width used for drawing.
 */
package com.wy.ttacg.views.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.base.helper.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public class MusicLineView extends View {

    private Paint paint;
    private int barWidth = ViewInflater.dp2px(4);
    private int barGap = ViewInflater.dp2px(4);
    /**
     * bars and barRects are matched by index; onDraw reads barRects.get(i) for each bar.
     */
    private List<Bar> bars = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;
    private int contentWidth;
    private float scale;
    private List<RectF> barRects = new ArrayList<>();

    public MusicLineView(Context context) {
        this(context, null);
    }

    public MusicLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MusicLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The alpha is set after setColor because setColor also replaces the alpha, which leaves
        // about 30 of 255 opacity.
        paint.setAlpha(30);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setMaskFilter(new BlurMaskFilter(200, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any exception thrown while drawing, such as an index out of range when barRects has
        // fewer entries than bars, silently stops the remaining bars.
        try {
            for (int i = 0; i < bars.size(); i++) {
                Bar bar = bars.get(i);
                // Example: 4 dp each at density 2 is 8 px, so the step is 16 px and bar 3 starts
                // 48 px after the left padding.
                float l = getPaddingLeft() + i * (barWidth + barGap);
                // The top is measured up from the bottom. Example: viewHeight 300, value 100,
                // scale 1.5 and weight 0.5 give t = 225, a bar 75 px tall.
                float t = viewHeight - bar.value * scale * bar.weight;
                // The right edge is offset by barGap, which equals barWidth at their initial
                // values.
                float r = l + barGap;
                float b = viewHeight;
                RectF barRect = barRects.get(i);
                barRect.set(l, t, r, b);
                canvas.drawRoundRect(barRect, 4F, 4F, paint);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = ViewInflater.dp2px(150);
        // Under AT_MOST the height is the smaller of 150 dp and the available size; other modes
        // use the spec size, and the width always uses the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.min(defaultHeight, MeasureSpec.getSize(heightMeasureSpec)));
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // contentWidth excludes the left and right padding.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();

        int maxCount = contentWidth / (barGap + barWidth);
    }

    /**
     * Holds one bar's value and weight, which onDraw multiplies together with scale to get the
     * bar's height.
     */
    static class Bar {
        public int value;
        public float weight;
    }
}
