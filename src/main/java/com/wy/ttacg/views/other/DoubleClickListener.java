/*
 * Counts touch-down events on a view and fires the callback when two downs land less than 500 ms
 * apart. A second down that comes too late becomes the first tap of a new pair. Every touch event
 * is consumed.
 */
package com.wy.ttacg.views.other;

import android.view.MotionEvent;
import android.view.View;

/**
 * 监听双击事件
 */
public class DoubleClickListener implements View.OnTouchListener {

    /**
     * Always 0 or 1 between events. It reaches 2 only briefly while a second down is being judged.
     */
    private int clickCount = 0;
    private long firstClickTime = 0L;
    private long lastClickTime = 0L;
    private OnDoubleClickListener listener;

    public DoubleClickListener(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN counts, so moves and lifts never change the tap state.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            //如果第一次点击 记录当前时间
            if (1 == clickCount) {
                // For example, a first down at 1000 ms is stored here. A second down at 1400 ms
                // gives 400 < 500, so the callback fires.
                firstClickTime = System.currentTimeMillis();
            } else if (2 == clickCount) { //如果是第二次点击了
                // 记录当前时间
                lastClickTime = System.currentTimeMillis();
                //  两次点击小于500ms 也就是连续点击
                if (lastClickTime - firstClickTime < 500) {
                    if (listener != null) {

                        listener.onDoubleClick();
                    }
                    // Resetting the count means a third quick tap starts a new pair instead of
                    // firing again.
                    clickCount = 0;
                    firstClickTime = 0L;

                } else {
                    // A second down at 1600 ms after a first at 1000 ms is 600 ms apart, too slow.
                    // It becomes the first tap of a new pair and the count goes back to 1.
                    firstClickTime = lastClickTime;
                    clickCount = 1;
                }
                lastClickTime = 0L;
            }
        }

        // Returning true consumes every touch event, not only downs.
        return true;
    }


    public interface OnDoubleClickListener {
        void onDoubleClick();
    }


}
