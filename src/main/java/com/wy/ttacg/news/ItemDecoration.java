/*
 * Gives each list item a bottom offset of dividerHeight and paints a gray line into that gap,
 * inset 16dp from each side of the RecyclerView.
 */
package com.wy.ttacg.news;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.base.helper.ViewInflater;

/**
 * Draws a thin divider below each item, inset 16dp on both sides.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final static int DIVIDER_COLOR = Color.parseColor("#EEEEEE");
    private int dividerHeight;
    private Paint paint;

    public ItemDecoration() {
        // Converted once here; getItemOffsets and onDraw both use this height so the space and the
        // line match.
        dividerHeight = ViewInflater.dp2px(0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the gap, including the last one, even though no line is drawn there.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        // Example: with 16dp at 48 px and a 1080 px wide list, the line runs from x 48 to x 1032.
        int startX = ViewInflater.dp2px(16);
        int endX = parent.getWidth() - ViewInflater.dp2px(16);

        // Stops one short of childCount, so the last attached child gets no line; with 0 or 1
        // children nothing is drawn.
        for(int i=0;i<childCount-1;i++){
            View view = parent.getChildAt(i);
            paint.setColor(DIVIDER_COLOR);
            c.drawRect(startX, view.getBottom(), endX, view.getBottom() + dividerHeight, paint);
        }
    }
}
