package com.android.base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.base.application.BaseApp;
import com.wy.ttacg.application.App;
import com.wy.ttacg.application.User;
import com.wy.ttacg.remote.model.VmConf;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app keeps in Pref outlives the Application: the signed-in user (saved as Login saves
 * it) and the server's config (saved as MainActivity saves it) are read back by a fresh App built
 * on the same SharedPreferences, and a logout is remembered the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefRestartTest {

    @Test
    public void signedInUserAndConfigSurviveARestartAndSoDoesLogout() throws Exception {
        User user = App.user();
        user.setWxCode("wx-auth-code");
        user.setAccessKey("ak_4242_x");
        user.remember();
        VmConf conf = new VmConf();
        conf.hotTime = 30;
        conf.forceQQ = true;
        conf.save();

        App fresh = restart();
        assertSame(fresh, BaseApp.instance());
        assertNotSame(user, App.user());
        assertEquals("ak_4242_x", App.user().getAccessKey());
        assertEquals("4242", App.userId());
        assertFalse(App.isAnonymous());
        assertEquals(30, VmConf.load().hotTime);
        assertTrue(VmConf.load().forceQQ);

        App.logout();
        restart();
        assertNull(App.user().getAccessKey());
        assertNull(App.userId());
        assertTrue(App.isAnonymous());
        assertEquals("the config is not the user's: it stays", 30, VmConf.load().hotTime);
    }

    /** A new App on the context of the running one (the same SharedPreferences files), created. */
    private static App restart() throws Exception {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        App app = new App();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, base);
        App.user = null;
        app.onCreate();
        return app;
    }
}
