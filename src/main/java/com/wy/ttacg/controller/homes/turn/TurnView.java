/*
 * Hosts an inflated counter layout inside this LinearLayout and stops its countdown timer once the
 * view leaves the window.
 */
package com.wy.ttacg.controller.homes.turn;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.base.utils.Callback;
import com.android.base.utils.DataCallback;
import com.wy.ttacg.support.CountDownUtils;
import com.wy.ttacg.databinding.IncludeWithdrawSongCounterBinding;

public class TurnView extends LinearLayout {
    private CountDownTimer timer;

    public void setDismissCall(DataCallback<String> dismissCall) {}

    public void setRefreshCall(Callback refreshCall) {}


    public TurnView(Context context) {
        this(context, null);
    }

    public TurnView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style, so every constructor path ends in the three-argument one
        // where the layout is inflated.
        this(context, attrs, -1);
    }

    public TurnView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated children are added straight into this view
        // and no separate root is returned for later adding.
        IncludeWithdrawSongCounterBinding.inflate(LayoutInflater.from(context), this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the countdown on detach so it does not keep ticking for a view that is no longer
        // shown.
        CountDownUtils.cancel(timer);
    }
}
