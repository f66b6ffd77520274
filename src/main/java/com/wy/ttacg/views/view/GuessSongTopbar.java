/*
 * A top bar that inflates its binding, applies the topbarBackground attribute and loads account
 * data at construction and on each refresh. A successful response fills the text fields, stores
 * the balance on App.user and drives the red bag area: it either shows the draw count or runs a
 * countdown whose finish loads the account again. The countdown value blocks the red bag click
 * listener while it is positive, and the timer is cancelled when the view detaches.
 */
package com.wy.ttacg.views.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.base.helper.TimeHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.NumberUtils;
import com.wy.ttacg.application.App;
import com.wy.ttacg.R;
import com.wy.ttacg.databinding.IncludeTopBarBinding;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmAccount;
import com.wy.ttacg.support.EventBusHelper;
import com.wy.ttacg.support.Analytics;

public class GuessSongTopbar extends LinearLayout {
    private int backgroundRes;
    private IncludeTopBarBinding binding;
    /**
     * Milliseconds left as last reported by the timer; a positive value blocks red bag clicks, and
     * cancelling the timer or letting it finish resets it to 0.
     */
    private long redbagCountDown;
    private VmAccount vmAccount;
    /**
     * Prevents overlapping requests; it is cleared on both error and success, so a refresh made
     * during a request is dropped, not queued.
     */
    private boolean loading;
    private CountDownTimer redbagTimer;

    public GuessSongTopbar(Context context) {
        this(context, null);
    }

    public GuessSongTopbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GuessSongTopbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GuessSongTopbar);
        // Defaults to 0 when the attribute is absent, and setBackgroundResource(0) then leaves
        // layout1 with no background.
        backgroundRes = typedArray.getResourceId(R.styleable.GuessSongTopbar_topbarBackground, 0);
        typedArray.recycle();
        binding = IncludeTopBarBinding.inflate(LayoutInflater.from(context), this, true);
        binding.layout1.setBackgroundResource(backgroundRes);
        // The first request starts inside the constructor, before the view is attached.
        refresh();
    }

    private void cancelRedbagTimer() {
        redbagCountDown = 0L;
        if (redbagTimer != null) {
            redbagTimer.cancel();
            redbagTimer = null;
        }
    }

    private void loadAccount() {
        if (loading) {
            return;
        }
        loading = true;
        UserApi.getInstance().getAccountMessage().subscribe(new BaseObserver<VmAccount>(null) {
            @Override
            public void onRequestError(ApiException e) {
                loading = false;
            }

            @Override
            public void onSuccess(VmAccount response) {
                loading = false;
                // A null response leaves the previous vmAccount and texts unchanged.
                if (response == null) {
                    return;
                }
                vmAccount = response;
                // The click listener is set again on every success, replacing the previous one.
                binding.layout1.setOnClickListener(v1 -> {
                    Analytics.trackClick("", "");
                    EventBusHelper.postOpenHome();
                });
                binding.text2.setText(NumberUtils.formatCount(response.musicGold, 2));
                binding.text1.setText(response.goldAmount + "");
                App.user().setBalance(response.goldAmount);
                if (response.redbag != null) {
                    // When a red bag is available, the draw count is shown and any running
                    // countdown is cancelled, which clears redbagCountDown so clicks go through.
                    if (response.redbag.isHaveRedBag) {
                        binding.text3.setText("");
                        binding.text4.setText(String.valueOf(response.redbag.drawNum));
                        ViewInflater.show(binding.text4);
                        cancelRedbagTimer();
                    } else if (redbagTimer == null) {
                        ViewInflater.hide(binding.text4);
                        // countDown is the total in milliseconds with one tick per 1000 ms; for
                        // example, 65000 gives about 65 ticks and then onFinish.
                        redbagTimer = new CountDownTimer(response.redbag.countDown, 1000) {
                            @Override
                            public void onFinish() {
                                // The reference is cleared before loadAccount, so that request's
                                // success can start a new timer if there is still no red bag.
                                redbagTimer = null;
                                loadAccount();
                                redbagCountDown = 0;
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (binding != null && binding.text3 != null) {
                                    // The assignment inside the call keeps redbagCountDown in step
                                    // with the displayed countdown.
                                    binding.text3.setText(TimeHelper.formatCountdown(redbagCountDown = millisUntilFinished));
                                }
                            }
                        };
                        redbagTimer.start();
                    }
                }
            }
        });
    }

    public VmAccount getVmAccount() {
        return vmAccount;
    }

    public void refresh() {
        loadAccount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so this view receives no more ticks or timer-driven reloads after
        // detach; a request already in flight still completes.
        cancelRedbagTimer();
    }

    public void setHowToPlayClickListener(OnClickListener listener) {
        binding.layout2.setOnClickListener(listener);
    }

    public void setRedbagClickListener(OnClickListener listener) {
        // Wraps the listener: while the countdown is positive, a toast with the remaining time
        // appears instead. The listener must be non-null.
        binding.layout3.setOnClickListener(v -> {
            if (redbagCountDown > 0) {
                ToastUtil.show(TimeHelper.formatCountdown(redbagCountDown) + "后可继续领取~");
                return;
            }
            listener.onClick(v);
        });
    }
}
