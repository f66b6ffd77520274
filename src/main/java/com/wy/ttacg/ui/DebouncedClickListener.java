/*
 * Forwards a click to onDebouncedClick only if more than 2000 ms have passed since the last
 * accepted click; ignored clicks don't restart the window.
 */
package com.wy.ttacg.ui;

import android.view.View;

import java.util.Calendar;

/**
 * 防止重复点击
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public abstract void onDebouncedClick(View view);

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 2000) {
            lastClickTime = currentTime;
            onDebouncedClick(view);
        }
    }
}
