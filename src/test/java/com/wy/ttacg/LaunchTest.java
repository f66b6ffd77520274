package com.wy.ttacg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.controller.homes.HomeGame;
import com.wy.ttacg.controller.splash.Splash;
import com.wy.ttacg.controller.user.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void coldStartShowsSplashThenLoginAndAReturningUserGoesHomeWithThreeTabs() {
        AppDriver phone = AppDriver.phone().launch();
        phone.waitFor(Splash.class);
        phone.waitFor(Login.class);
        assertNotNull("registered silently on the Login screen", App.user().getAccessKey());

        Home home = phone.loginWithWeChat();
        assertFalse(App.isAnonymous());
        assertEquals(3, AppDriver.tabBar(home).getChildCount());
        phone.run(300);
        assertTrue(shownTab(home) instanceof HomeGame);

        // the same user opens the app again while the process lives: a warm start with a token passes the splash
        // at once and skips Login
        phone.activity.finish();
        assertEquals(3, AppDriver.tabBar(phone.launch().waitFor(Home.class)).getChildCount());
    }

    private static Fragment shownTab(Home home) {
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                return tab;
            }
        }
        return null;
    }

}
