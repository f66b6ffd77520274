/*
 * Base for home-tab fragments. It turns off swipe-back and runs an optional callback each time the
 * fragment becomes visible. It also turns the back key into MainActivity.tryFinish instead of
 * leaving the page.
 */
package com.wy.ttacg.controller.base;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.Callback;
import com.wy.ttacg.controller.MainActivity;
import com.wy.ttacg.controller.homes.Home;

public abstract class HomeBase extends BaseFragment {
    public Home home;
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onVisible() {
        super.onVisible();

        if (this.callback != null) {
            this.callback.invoke();
        }
    }

    @Override
    public boolean onBackPressed() {
        ((MainActivity) getHostActivity()).tryFinish();
        // Returning true marks the back press as handled. The host activity must be a
        // MainActivity, or the cast throws.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInit() {
        setSwipeBackEnable(false);
    }
}
