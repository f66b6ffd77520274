/*
 * Splash fragment that, once initialised, sends the user on to either the login screen or the home
 * screen and then removes itself. onInit waits 800 ms on a cold start or for the channel
 * StartupPolicy flags, and otherwise queues the move with no delay. It also asks the song queue
 * for its next song and logs a page view.
 */
package com.wy.ttacg.controller.splash;

import android.os.Handler;
import android.widget.FrameLayout;

import com.android.base.utils.FragmentUtils;
import com.android.base.utils.StringUtils;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.base.HomeBase;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.core.SongQueue;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.support.Analytics;

public class Splash extends HomeBase {
    private boolean coldStart;

    /**
     * The active check runs when the posted task fires, not when it is queued, so a Splash closed
     * during the delay goes nowhere. Login is chosen on a cold start, an empty access key or an
     * anonymous user. Splash is popped after the next screen starts, so it is not left beneath it.
     */
    private synchronized void navigateAfter(long delay) {
        new Handler().postDelayed(() -> {
            if (FragmentUtils.isFragmentNotActive(Splash.this))
                return;
            if (coldStart || StringUtils.isEmpty(App.user().getAccessKey()) || App.isAnonymous()) {
                startFragment(Login.newStandaloneInstance(false));
            } else {
                startFragment(Home.createHome());
            }
            Splash.this.popFragment();
        }, delay);
    }

    private void navigateNow() {
        navigateAfter(0);
    }

    public static Splash newInstance(boolean coldStart) {
        Splash splash = new Splash();
        splash.coldStart = coldStart;
        return splash;
    }

    @Override
    public void onInit() {
        super.onInit();
        FrameLayout layout = findView(R.id.splash);
        if (coldStart || StartupPolicy.isCgdrChannel()) {
            navigateAfter(800);
        } else {
            navigateNow();
        }
        SongQueue.getInstance().nextSong(null);
        Analytics.trackPageView("启动图");
    }

    @Override
    public int layoutId() {
        return R.layout.f_splash;
    }
}
