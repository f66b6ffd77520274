/*
 * Draws a horizontal rounded progress bar in a software layer. The rounded shape is drawn once
 * more, and an SRC_IN transfer mode then lets the progress fill paint only over that shape's
 * pixels, so the fill stays inside the rounded outline. At the progress edge it adds a slanted
 * wedge and a slanted gap-coloured stripe. onMeasure fixes the bar size, and the setters for
 * progress, radius, height and gap colour request a redraw.
 */
package com.wy.ttacg.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.wy.ttacg.R;

public class ContrastBar extends View {
    private Paint backgroundPaint;
    private Paint foregroundPaint;
    /**
     * Fraction of barWidth that is filled; at 0 only the background is drawn.
     */
    float progress = 0;
    /**
     * Horizontal width of the gap stripe's parallelogram, in pixels.
     */
    int slantWidth = 12;
    private int barWidth;
    int barHeight;
    private int radius = 50;
    private int gapColor = Color.parseColor("");
    private PorterDuffXfermode xfermode;

    public ContrastBar(Context context) {
        this(context, null);
    }

    public ContrastBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ContrastBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // The SRC_IN transfer mode used in onDraw blends with pixels drawn earlier in this view,
        // and this layer type is set before any drawing.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.foregroundPaint.setTextSize(60);
        this.foregroundPaint.setColor(Color.parseColor(""));
        this.backgroundPaint.setColor(Color.parseColor(""));
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    public int getBarHeight() {
        return this.barHeight;
    }

    public float getProgress() {
        return this.progress;
    }

    public int getRadius() {
        return this.radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle covers the whole measured bar, and the same radius rounds both corner
        // axes.
        RectF rect = new RectF(0.0F, 0.0F, barWidth, barHeight);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (progress != 0.0F) {
            // The bar shape is drawn again in the background colour, then the paint switches to
            // the primary colour with SRC_IN, so every later shape on this paint, the gap stripe
            // included, shows only where the bar already has pixels.
            foregroundPaint.setColor(backgroundPaint.getColor());
            canvas.drawRoundRect(rect, radius, radius, foregroundPaint);
            foregroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            foregroundPaint.setXfermode(this.xfermode);
            // Example: barWidth 400 and progress 0.5 give a fill from x 0 to 200.
            RectF progressRect = new RectF(0.0F, 0.0F, barWidth * progress, barHeight);
            canvas.drawRoundRect(progressRect, radius, radius, foregroundPaint);
            // The wedge runs from 20 px behind the edge at the top, down to the edge at the
            // bottom, then up to edge plus barHeight at the top. With edge 200 and height 20, the
            // top spans 180 to 220 and the bottom ends at 200, giving a slanted leading edge.
            Path path1 = new Path();
            path1.moveTo(barWidth * progress - 20, 0.0F);
            path1.lineTo(barWidth * progress - 20, barHeight);
            path1.lineTo(barWidth * progress, barHeight);
            path1.lineTo(barWidth * progress + barHeight, 0.0F);
            path1.close();
            canvas.drawPath(path1, foregroundPaint);
            // Gap stripe: with edge 200, height 20 and slantWidth 12, its top spans 220 to 232 and
            // its bottom 200 to 212, parallel to the wedge's slope.
            foregroundPaint.setColor(gapColor);
            Path path2 = new Path();
            path2.moveTo(barWidth * progress + (float) barHeight, 0.0F);
            path2.lineTo(barWidth * progress + (float) barHeight + (float) slantWidth, 0.0F);
            path2.lineTo((float) slantWidth + barWidth * progress, barHeight);
            path2.lineTo(barWidth * progress, barHeight);
            path2.close();
            canvas.drawPath(path2, foregroundPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthPadding = this.getLayoutParams().width;
        int layoutHeight = this.getLayoutParams().height;
        // getLayoutParams must be non-null here. A WRAP_CONTENT height forces the bar to 20 px,
        // while the width always comes from the spec size.
        if (layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = 20;
        }

        if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = 20;
        }

        // barWidth and barHeight are reset on every measure, so a height given through
        // setBarHeight lasts only until the next layout pass.
        this.barWidth = width;
        this.barHeight = height;
        this.setMeasuredDimension(width, height);
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        this.invalidate();
    }

    public void setGapColor(int gapColor) {
        this.gapColor = gapColor;
        this.invalidate();
    }

    /**
     * The value is stored even outside 0 to 1, but a redraw is requested only inside that range;
     * an out-of-range value appears on the next redraw caused elsewhere.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (progress >= 0.0F && progress <= 1.0F) {
            this.invalidate();
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        this.invalidate();
    }
}
