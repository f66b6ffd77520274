package com.wy.ttacg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
    public void coldStartShowsSplashThenLoginAndAReturningUserGoesHomeWithItsTabs() {
        AppDriver phone = AppDriver.phone().launch();
        phone.waitFor(Splash.class);
        Login login = phone.waitFor(Login.class);
        assertNotNull("registered silently on the Login screen", App.user().getAccessKey());
        assertNoEnglishWord(login.getView());

        Home home = phone.loginWithWeChat();
        assertFalse(App.isAnonymous());
        assertEquals(5, AppDriver.tabBar(home).getChildCount());
        phone.run(300);
        assertTrue(AppDriver.shownTab(home) instanceof HomeGame);
        assertNoEnglishWord(home.getView());

        // the same user opens the app again while the process lives: a warm start with a token passes the splash
        // at once and skips Login
        phone.activity.finish();
        assertEquals(5, AppDriver.tabBar(phone.launch().waitFor(Home.class)).getChildCount());
    }

    /** The screen's words are Chinese, as the code's own texts are. */
    private static void assertNoEnglishWord(View view) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            assertFalse("English on screen: " + text, text.matches("(?s).*[A-Za-z]{2,}.*"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoEnglishWord(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
