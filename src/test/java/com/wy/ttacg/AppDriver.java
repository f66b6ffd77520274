package com.wy.ttacg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.MainActivity;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.model.TabType;
import com.wy.ttacg.support.LocationHelper;
import com.wy.ttacg.wxapi.WXEntryActivity;
import com.wy.ttacg.wxapi.WxAuthManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app from its start as a user would, for the job tests: the stand-in server, a phone set up as a
 * user's (permissions granted, WeChat installed, the user agreement accepted on an earlier launch), the manifest's
 * launcher activity from its MAIN/LAUNCHER intent, time passing on the main looper, taps on views.
 */
public final class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<? extends FragmentActivity> controller;
    public FragmentActivity activity;

    /**
     * A user's phone: the server up (it stays up between tests: the app's clients keep the address they were built
     * with), the usual permissions granted, location on with a fix, a SIM, no accessibility service, no USB
     * debugging, WeChat installed, the agreement accepted.
     */
    public static AppDriver phone() {
        freshProcess();
        StubServer.start();
        StubServer.reset();
        AppDriver driver = new AppDriver();
        LocationManager location = (LocationManager) driver.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        TelephonyManager telephony = (TelephonyManager) driver.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        Settings.Secure.putInt(driver.app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        Settings.Global.putInt(driver.app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        shadowOf(driver.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(driver.app.getPackageManager()).installPackage(weChat);
        driver.app.getSharedPreferences(driver.app.getPackageName() + "_preferences", 0).edit()
                .putBoolean("user_agreement_accepted", true).commit();
        // the phone plays the songs the server serves (a minute each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return driver;
    }

    /**
     * Each test is a new process: what the app keeps for its lifetime starts afresh (MainActivity's first launch is a
     * cold start again; the WeChat API, made with an earlier test's Application; the default EventBus; the last
     * video's time; the ad library's memory; the location client).
     */
    private static void freshProcess() {
        setStatic(MainActivity.class, "launched", false);
        setStatic(WxAuthManager.class, "instance", null);
        setStatic(WxAuthManager.class, "api", null);
        setStatic(EventBus.class, "defaultInstance", null);
        WXEntryActivity.removeAll();
        VideoAdLoader.lastVideoTime = 0;
        try {
            Field map = ObjectCache.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<?, ?>) map.get(ObjectCache.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LocationHelper.getInstance().stop();
        LocationHelper.getInstance().clearListeners();
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app goes away at the end of a test. */
    public void end() {
        if (activity != null && !activity.isDestroyed()) {
            activity.finish();
        }
        WXEntryActivity.removeAll();
    }

    /** Runs until the condition holds, at most maxMs of the app's time. */
    public AppDriver until(String what, long maxMs, BooleanSupplier condition) {
        for (long t = 0; !condition.getAsBoolean(); t += 50) {
            if (t > maxMs) {
                throw new AssertionError("timed out waiting for " + what);
            }
            run(50);
        }
        return this;
    }

    /** Starts the launcher activity as the home screen does. */
    public AppDriver launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends FragmentActivity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(FragmentActivity.class);
            controller = Robolectric.buildActivity(launcher, launch).setup();
            activity = controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    /** Lets ms of time pass on the main looper, giving the io threads (the server calls) room to finish. */
    public AppDriver run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Runs until the top page is of the given class (at most 15 s of the app's time). */
    public <T extends Fragment> T waitFor(Class<T> page) {
        for (int i = 0; i < 300; i++) {
            Fragment top = top();
            if (page.isInstance(top)) {
                return page.cast(top);
            }
            run(50);
        }
        throw new AssertionError("expected " + page.getSimpleName() + " on top, found " + top());
    }

    /** The page on top: the last visible fragment of the host activity. */
    public Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    public <V extends View> V view(int id) {
        V view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on screen");
        }
        return view;
    }

    public AppDriver click(int id) {
        view(id).performClick();
        return run(100);
    }

    /** The activity that the app started last, if it is of the given class, started the way Android would. */
    public <A extends Activity> A startNext(Class<A> type) {
        return started(type).get();
    }

    private <A extends Activity> ActivityController<A> started(Class<A> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Home's row of tabs: the last child of Home's own root (page container, divider, tab bar). */
    public static ViewGroup tabBar(Home home) {
        ViewGroup root = (ViewGroup) home.getView();
        while (root.getChildCount() == 1) {
            root = (ViewGroup) root.getChildAt(0); // the swipe-back frame around the page
        }
        return (ViewGroup) root.getChildAt(root.getChildCount() - 1);
    }

    /** The page of Home's tab that shows now. */
    public static Fragment shownTab(Home home) {
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                return tab;
            }
        }
        return null;
    }

    /** Taps the tab of Home's bar that bears the tab's name, as a user would, and returns the page it shows. */
    public <T extends Fragment> T tapTab(Home home, TabType tab, Class<T> page) {
        ViewGroup bar = tabBar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) bar.getChildAt(i);
            if (tab.getName().contentEquals(((android.widget.TextView) item.getChildAt(1)).getText())) {
                item.performClick();
                run(500);
                return page.cast(shownTab(home));
            }
        }
        throw new AssertionError("no tab " + tab.getName());
    }

    /** Another phone: a new user on the server; its access key. */
    public static String registerOnServer() {
        try {
            return new org.json.JSONObject(get("user/user/register", null)).getJSONObject("data").getString("accessKey");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Another phone: a new user who binds this user's invite code on the server; its access key. */
    public static String friendSignsUpWithCode(String code) {
        String key = registerOnServer();
        get("friend/boundFriend?masterId=" + code + "&code=" + code, key);
        return key;
    }

    /** A GET to the stand-in server, as another phone sends it (with its access key, when given). */
    public static String get(String path, String accessKey) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(StubServer.baseUrl() + path).openConnection();
            if (accessKey != null) {
                c.setRequestProperty("accessKey", accessKey);
            }
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** From the Login screen: ticks the agreement box and signs in with WeChat (the stand-in answers), up to Home. */
    public Home loginWithWeChat() {
        // as a user, tap only once the page's silent registration has landed: its late answer would replace the login
        until("the silent registration", 5000,
                () -> !com.android.base.utils.StringUtils.isEmpty(App.user().getAccessKey()));
        ((android.widget.CheckBox) view(R.id.cb_agreement)).setChecked(true);
        click(R.id.wx_action_btn);
        // WeChat's answer comes back in the app's WXEntryActivity, which hands it on and goes away
        ActivityController<WXEntryActivity> weChat = started(WXEntryActivity.class);
        run(200);
        if (!weChat.get().isFinishing()) {
            throw new AssertionError("WXEntryActivity stays open");
        }
        weChat.pause().stop().destroy();
        return waitFor(Home.class);
    }
}
