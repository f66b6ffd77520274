package com.wy.ttacg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.base.helper.Pref;
import com.android.base.net.NetConfig;
import com.coohua.lib_tongdun.TongdunManager;
import com.android.base.helper.download.DownloadPaths;
import com.android.base.view.Overlay;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.AppDriver;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.application.User;
import com.wy.ttacg.controller.MainActivity;
import com.wy.ttacg.controller.ad.SplashHotActivity;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.controller.settings.About;
import com.wy.ttacg.controller.settings.AboutDec;
import com.wy.ttacg.controller.settings.EasterAgg;
import com.wy.ttacg.controller.settings.Settings;
import com.wy.ttacg.controller.splash.Splash;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.model.TabType;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.support_tech.browser.BrowserManor;
import com.wy.ttacg.wxapi.WXEntryActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, the account and the settings, each from the launcher on the stand-in server. The app's
 * application and controller classes are instrumented so that their System.currentTimeMillis follows Robolectric's
 * clock: the time in the foreground, the hot-start time and EasterAgg's 3 s window pass with the main looper.
 * The user agreement overlay on a first launch has no test: its colours are hidden strings, and
 * Color.parseColor("") throws while the overlay is made, before its buttons get their listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.wy.ttacg.application", "com.wy.ttacg.controller"})
public class AccountJobsTest {
    private static final String AGREEMENT_WARNING = "请阅读并勾选同意《用户协议》和《隐私政策》";

    // ---- the jobs ---------------------------------------------------------------------------------------------------

    @Test
    public void j1_startSetsTheAppUpAndReportsTheTimeInTheForegroundWhenTheUserLeaves() {
        AppDriver phone = AppDriver.phone();
        NotificationManager notifications =
                (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("dragon_notifycation"));
        assertNotNull(App.user());

        phone.launch().waitFor(Login.class);
        phone.run(2000);
        ShadowLog.clear();
        phone.controller.pause().stop();
        String report = waitForLog("track AppStatus");
        assertTrue(report, report.contains("\"app_use\""));
        long duration = Long.parseLong(report.replaceAll(".*\"duration\":(\\d+).*", "$1"));
        assertTrue("foreground time " + duration, duration >= 2000);
    }

    @Test
    public void j2_splashGoesToLoginOnAColdStartOrForAnAnonymousUser_andHomeForASignedInUserWithAToken() {
        AppDriver phone = AppDriver.phone();
        phone.launch().waitFor(Splash.class);
        phone.waitFor(Login.class);
        String key = waitForAccessKey(phone);

        // closed and opened again while the process lives: a token, but anonymous
        closeApp(phone);
        phone.launch().waitFor(Login.class);
        phone.loginWithWeChat();

        // a new process: a cold start goes to Login even with a token, and registers no new user
        endProcess(phone);
        phone.launch().waitFor(Splash.class);
        phone.waitFor(Login.class);
        assertEquals(key, App.user().getAccessKey());
        assertEquals(1, StubServer.requests("user/user/register"));

        // closed and opened again: signed in with a token, the splash passes straight to Home
        closeApp(phone);
        phone.launch().waitFor(Home.class);
    }

    @Test
    public void j3_theLoginScreenRegistersSilentlyAndStoresTheAccessKey() {
        AppDriver phone = AppDriver.phone();
        phone.launch().waitFor(Login.class);
        String key = waitForAccessKey(phone);

        assertTrue("the server knows the key", StubServer.goldOf(key) >= 0);
        assertEquals(key.split("_")[1], App.user().getUserId());
        assertEquals(key, Pref.restore(User.class).getAccessKey());
        assertTrue("still anonymous", App.isAnonymous());
        assertFalse(StubServer.isWechatBound(key));

        // the location sent at the start, before the user had a key, was refused: it is sent again on the next start
        assertEquals(1, StubServer.requests("user/user/uploadLbs/client"));
        assertEquals(-1, Pref.getInt("lbs_dayOfYear", -1));
        endProcess(phone);
        phone.launch().waitFor(Login.class);
        phone.until("the location accepted", 5000, () -> Pref.getInt("lbs_dayOfYear", -1) != -1);
        assertEquals(2, StubServer.requests("user/user/uploadLbs/client"));
    }

    @Test
    public void j4_weChatLoginWithTheAgreementTickedBindsWeChatAndOpensHome() {
        AppDriver phone = AppDriver.phone();
        phone.launch().waitFor(Login.class);
        String key = waitForAccessKey(phone);

        phone.loginWithWeChat();
        assertEquals("WeChat is bound to the silently registered user", key, App.user().getAccessKey());
        assertTrue(StubServer.isWechatBound(key));
        assertEquals("the sign-in carries the device's black box", TongdunManager.blackBox, StubServer.blackBoxOf(key));
        assertFalse(StubServer.blackBoxOf(key).isEmpty());
        assertFalse(App.isAnonymous());
        User saved = Pref.restore(User.class);
        assertEquals(App.user().getWxCode(), saved.getWxCode());
        assertEquals(key, saved.getAccessKey());
    }

    @Test
    public void j4_withTheAgreementUntickedTheCheckAnswersAndNothingIsSent() {
        AppDriver phone = AppDriver.phone();
        phone.launch().waitFor(Login.class);
        waitForAccessKey(phone);
        drainStartedActivities(phone);

        ((CheckBox) phone.view(R.id.cb_agreement)).setChecked(false);
        phone.click(R.id.wx_action_btn).run(3500);
        assertEquals(AGREEMENT_WARNING, ShadowToast.getTextOfLatestToast());
        assertNull("WeChat is not asked", shadowOf(phone.app).getNextStartedActivity());
        assertEquals(0, StubServer.requests("user/user/bindOrLoginByWechat"));
        assertTrue(phone.top() instanceof Login);
        assertTrue(App.isAnonymous());
    }

    @Test
    public void j5_anInviteCodeOnTheClipboardBindsTheInviterAtLogin() {
        AppDriver phone = AppDriver.phone();
        String inviterId = StubServer.newUser().split("_")[1];
        copy(phone, inviterId);
        phone.launch().waitFor(Login.class);
        phone.loginWithWeChat();
        assertEquals(inviterId, StubServer.masterOf(App.user().getAccessKey()));
    }

    @Test
    public void j5_anUnknownInviteCodeIsRefusedAndTheLoginStillGoesHome() {
        AppDriver phone = AppDriver.phone();
        copy(phone, "999999");
        phone.launch().waitFor(Login.class);
        phone.loginWithWeChat();
        assertEquals(1, StubServer.requests("friend/boundFriend"));
        assertNull(StubServer.masterOf(App.user().getAccessKey()));
    }

    @Test
    public void j6_backFromTheBackgroundAfterTheHotTimeTheHotSplashOpensAndThenFinishes() {
        AppDriver phone = AppDriver.phone();
        // the ad server's plan for the hot-start position: a Pangle splash
        StubServer.setAdPlan(AdConfig2.APP_ID, 1001);
        phone.launch().waitFor(Login.class);
        phone.loginWithWeChat();
        drainStartedActivities(phone);

        phone.controller.pause().stop();
        idle(Duration.ofSeconds(VmConf.load().hotTime + 1));
        phone.controller.restart().resume();
        SplashHotActivity hot = phone.startNext(SplashHotActivity.class);
        // at the latest when the ad's own countdown (5 s) has run after its load timeout
        for (long t = 0; t < VmConf.load().splashAdTimeOut + 6000 && !hot.isFinishing(); t += 50) {
            settle(50);
        }
        assertTrue(hot.isFinishing());
    }

    @Test
    public void j6_aShortAbsenceShowsNoSplashAd() {
        AppDriver phone = AppDriver.phone();
        phone.launch().waitFor(Login.class);
        phone.loginWithWeChat();
        drainStartedActivities(phone);

        phone.controller.pause().stop();
        idle(Duration.ofSeconds(VmConf.load().hotTime - 10));
        phone.controller.restart().resume();
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }

    @Test
    public void j7_settingsShowBalanceAndQqClearTheCacheAndOpenAboutAndTheProtocolPages() throws Exception {
        AppDriver phone = AppDriver.phone();
        phone.launch().waitFor(Login.class);
        StubServer.addGold(waitForAccessKey(phone), 1234);
        openSettingsFromTheMeTab(phone, phone.loginWithWeChat());
        Settings settings = phone.waitFor(Settings.class);
        // the binding's balanceText is the balance_text2 view, as written
        assertEquals("1234", text(settings, R.id.balance_text2));
        String qq = VmConf.load().qq;
        assertFalse("the server's QQ number", qq.isEmpty());
        assertEquals(qq, text(settings, R.id.title_text));
        tap(phone, settings, R.id.header_text_view);
        assertEquals("a tap copies it", qq, ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        File downloads = new File(Environment.getExternalStorageDirectory(), DownloadPaths.downloadDir);
        File apk = new File(downloads, "old.apk");
        assertTrue(downloads.mkdirs() && apk.createNewFile());
        tap(phone, settings, R.id.more_clear_cache);
        for (int i = 0; i < 100 && apk.exists(); i++) {
            phone.run(50);
        }
        assertFalse("downloads cleared", apk.exists());

        tap(phone, settings, R.id.more_new_version_update);
        assertNull("no update, no overlay", overlayOnTop(phone));

        tap(phone, settings, R.id.more_about);
        About about = phone.waitFor(About.class);
        tap(phone, about, R.id.protocol_view);
        phone.waitFor(BrowserManor.class);
        phone.activity.onBackPressed();
        tap(phone, phone.waitFor(About.class), R.id.toolbar_back);
        tap(phone, phone.waitFor(Settings.class), R.id.more_about_dec);
        phone.waitFor(AboutDec.class);
    }

    @Test
    public void j7_aNewerVersionOnTheServerIsOfferedAtStartAndFromSettings() {
        AppDriver phone = AppDriver.phone();
        StubServer.setLatestVersion(104, 0);
        phone.launch().waitFor(Login.class);
        Overlay offered = waitForOverlay(phone);
        assertNotNull(offered.getView().findViewById(R.id.tv_update));
        offered.getView().findViewById(R.id.iv_close).performClick();
        phone.run(200);
        openSettingsFromTheMeTab(phone, phone.loginWithWeChat());
        settle(1000); // Settings asks the server for the latest version as it opens

        phone.click(R.id.more_new_version_update);
        Overlay update = overlayOnTop(phone);
        assertNotNull(update);
        assertNotNull(update.getView().findViewById(R.id.tv_update));
        update.getView().findViewById(R.id.iv_close).performClick();
        phone.run(200);
        assertNull(overlayOnTop(phone));
    }

    @Test
    public void j7_aForcedUpdateCannotBeDismissedAndItsExitClosesTheApp() {
        AppDriver phone = AppDriver.phone();
        StubServer.setLatestVersion(104, 1);
        phone.launch();
        Overlay force = waitForOverlay(phone);
        force.getView().performClick();
        phone.run(200);
        assertTrue("a tap beside it does not close it", force.isAdded());
        force.getView().findViewById(R.id.tv_exit).performClick();
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void j8_logoutClearsTheCredentialsAndOpensLogin() {
        AppDriver phone = AppDriver.phone();
        openSettings(phone);
        String key = App.user().getAccessKey();
        Pref.edit().putInt("lbs_dayOfYear", 100).apply();

        phone.click(R.id.logout_button);
        Overlay overlay = overlayOnTop(phone);
        overlay.getView().findViewById(R.id.cancel_button).performClick();
        phone.run(100);
        assertFalse("cancel keeps the user signed in", App.isAnonymous());

        phone.click(R.id.logout_button);
        overlayOnTop(phone).getView().findViewById(R.id.logout_confirm).performClick();
        phone.waitFor(Login.class);
        assertTrue(App.isAnonymous());
        assertNotEquals(key, App.user().getAccessKey());
        assertEquals(-1, Pref.getInt("lbs_dayOfYear", -1));
        User saved = Pref.restore(User.class);
        assertTrue("the wxCode is forgotten", saved == null || saved.getWxCode() == null);
    }

    @Test
    public void j8_anAnonymousUserIsSentToLoginWithoutTheOverlay() {
        AppDriver phone = AppDriver.phone();
        StubServer.setAndroidPass(false);
        phone.launch().waitFor(Login.class);
        phone.run(500);
        ((CheckBox) phone.view(R.id.cb_agreement)).setChecked(true);
        phone.click(R.id.txt_skip);
        openSettingsFromTheMeTab(phone, phone.waitFor(Home.class));

        phone.click(R.id.logout_button);
        phone.waitFor(Login.class);
        assertNull(overlayOnTop(phone));
    }

    @Test
    public void j9_theTwoSecretTouchesOpenEasterAggWhichWritesTheChosenEnvironment() {
        AppDriver phone = AppDriver.phone();
        openSettings(phone);
        touch(phone.view(R.id.easter_agg_entry_first));
        phone.run(1000);
        touch(phone.view(R.id.easter_agg_entry_second));
        phone.waitFor(EasterAgg.class);
        assertEquals("AccessKey：" + App.user().getAccessKey(),
                ((TextView) phone.view(R.id.access_key)).getText().toString());

        phone.click(R.id._test);
        assertEquals("_test", Pref.getString("apiEnv"));
        assertTrue("signed out", App.isAnonymous());
        assertTrue(phone.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // the next process starts on the stored environment (App.initApiEnv), and the page marks it
        endProcess(phone);
        NetConfig.setEnv(Pref.getString("apiEnv"));
        openSettings(phone);
        touch(phone.view(R.id.easter_agg_entry_first));
        touch(phone.view(R.id.easter_agg_entry_second));
        phone.waitFor(EasterAgg.class);
        assertTrue(phone.view(R.id._test).isSelected());
        assertFalse(phone.view(R.id.production).isSelected());
    }

    @Test
    public void j9_theSecondTouchTooLateOpensNothing() {
        AppDriver phone = AppDriver.phone();
        openSettings(phone);
        touch(phone.view(R.id.easter_agg_entry_first));
        phone.run(3100);
        touch(phone.view(R.id.easter_agg_entry_second));
        phone.run(200);
        assertTrue(phone.top() instanceof Settings);
    }

    // ---- helpers ----------------------------------------------------------------------------------------------------

    /** The process ends: the activity goes, and the next MainActivity is the first of a new process. */
    private static void endProcess(AppDriver phone) {
        closeApp(phone);
        WXEntryActivity.removeAll();
        AppDriver.setStatic(MainActivity.class, "launched", false);
    }

    /** The user backs out of the app: the activity is taken down; the process lives on. */
    private static void closeApp(AppDriver phone) {
        phone.controller.pause().stop().destroy();
    }

    /** Signed in, the game tab's settings link. */
    private static void openSettings(AppDriver phone) {
        phone.launch().waitFor(Login.class);
        phone.loginWithWeChat();
        phone.run(300);
        phone.click(R.id.settings);
        phone.waitFor(Settings.class);
    }

    /** The ME tab (the tab named as TabType.ME), then its settings icon. */
    private static void openSettingsFromTheMeTab(AppDriver phone, Home home) {
        phone.run(300);
        phone.tapTab(home, TabType.ME, Fragment.class);
        phone.click(R.id.me_settings_image);
        phone.waitFor(Settings.class);
    }

    private static String waitForAccessKey(AppDriver phone) {
        for (int i = 0; i < 100 && App.user().getAccessKey() == null; i++) {
            phone.run(50);
        }
        assertNotNull("registered", App.user().getAccessKey());
        return App.user().getAccessKey();
    }

    private static void drainStartedActivities(AppDriver phone) {
        while (shadowOf(phone.app).getNextStartedActivity() != null) {
            // forget what was started before
        }
    }

    private static void copy(AppDriver phone, String text) {
        ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", text));
    }

    /** Time passes on the main looper, the io threads (the server calls, the ad loads) getting real time meanwhile. */
    private static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            idle(Duration.ofMillis(50));
            realSleep(20);
        }
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** A tap on a view of this page (views of the pages below may have the same id). */
    private static void tap(AppDriver phone, Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        phone.run(100);
    }

    private static Overlay overlayOnTop(AppDriver phone) {
        return phone.top() instanceof Overlay ? (Overlay) phone.top() : null;
    }

    private static Overlay waitForOverlay(AppDriver phone) {
        for (int i = 0; i < 100 && overlayOnTop(phone) == null; i++) {
            phone.run(50);
        }
        assertNotNull("an overlay on top", overlayOnTop(phone));
        return overlayOnTop(phone);
    }
    private static String waitForLog(String prefix) {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg;
                }
            }
            realSleep(20);
        }
        throw new AssertionError("no analytics event " + prefix);
    }

    private static void realSleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
