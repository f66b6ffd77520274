package com.wy.ttacg.views.other;

import android.view.MotionEvent;
import android.view.View;

/**
 * Runs an action when the view is touched. The touch is not consumed, so the view's own
 * handling goes on.
 */
public class GestureTouchListener implements View.OnTouchListener {
    private final Runnable action;

    public GestureTouchListener(Runnable action) {
        this.action = action;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && action != null) {
            action.run();
        }
        return false;
    }
}
