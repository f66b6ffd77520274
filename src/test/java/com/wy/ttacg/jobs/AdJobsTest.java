package com.wy.ttacg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.base.helper.Pref;
import com.android.base.view.Overlay;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.AppDriver;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.ad.SplashHotActivity;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.controller.other.AdFragment;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.e.adtask.AdConfig2;
import com.wy.ttacg.remote.model.VmConf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The app's ad jobs from the app's start, on a phone set up as a user's: location
 * permission granted and GPS on with a fix, a SIM, no accessibility service, no USB debugging.
 * The server's review switch (app/open) lets ads run unless a test turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /** The red bag's gold (the stand-in server's game/open/redbag). */
    private static final int RED_BAG_GOLD = 50;

    private AppDriver phone;

    /** The process ends (the server stays up: the app's clients keep the address they were built with). */
    @After
    public void endProcess() {
        if (phone != null) {
            phone.end();
        }
    }

    /** From the launcher through Login (WeChat) to the game page (Home's first tab), the ad library's first cache run done. */
    private void toGame(AppDriver phone) {
        phone.launch().waitFor(Login.class);
        phone.loginWithWeChat();
        phone.run(6000);
    }

    private static int touches;

    /** A finger on a view (down, then up), never twice on the same spot (the game marks that as a bot). */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = 5 + (++touches % 37);
        float y = 5 + (touches / 37 % 37);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the app's time pass until the condition holds, at most maxMs of it. */
    private static void runUntil(AppDriver phone, long maxMs, BooleanSupplier condition) {
        for (long t = 0; t < maxMs && !condition.getAsBoolean(); t += 100) {
            phone.run(100);
        }
    }

    private static long gold() {
        return StubServer.goldOf(App.user().getAccessKey());
    }

    /** The overlay shown over the page, or null. */
    private static Overlay overlay(AppDriver phone) {
        for (Fragment f : phone.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Overlay && f.getView() != null) {
                return (Overlay) f;
            }
        }
        return null;
    }

    /**
     * On the game page the user taps the red bag; the gates pass, the rewarded video
     * plays (15 s), its reward is verified, and the red bag's gold is credited on the server and
     * shown in the reward overlay, with a feed ad in its container; disliking the ad removes it.
     * A second tap inside the cooldown is refused.
     */
    @Test
    public void rewardedVideoCreditsTheRedBagAndTheRewardShowsAFeedAd() {
        phone = AppDriver.phone();
        StubServer.setAdPlan(AdConfig2.ZHIKE_TASK_ID, 1003);
        StubServer.setAdPlan(AdConfig2.SCRAPING_TASK_ID, 1014);
        toGame(phone);
        // the ad library started with the app's identity from the manifest
        assertEquals(1, AdSdkManager.getInstance().getAppId());
        assertEquals("天天爱猜歌", AdSdkManager.getInstance().getAppName());
        assertEquals("天天爱猜歌", AdSdkManager.getInstance().getUserProperty().getProduct());
        long before = gold();

        touch(phone.view(R.id.touch_overlay));
        phone.run(200);
        assertEquals("正在加载视频…", ShadowToast.getTextOfLatestToast());
        phone.run(14000);
        assertEquals("no gold before the video ends", before, gold());
        runUntil(phone, 4000, () -> gold() != before);

        assertEquals(before + RED_BAG_GOLD, gold());
        assertEquals(1, Pref.getInt("videoCount", 0));
        Overlay reward = overlay(phone);
        assertNotNull("the reward overlay", reward);
        TextView amount = reward.getView().findViewById(R.id.overlay_text1);
        assertEquals("+" + RED_BAG_GOLD, amount.getText().toString());
        ViewGroup adContainer = reward.getView().findViewById(R.id.ad_container);
        assertEquals("the feed ad in the overlay", 1, adContainer.getChildCount());
        View ad = adContainer.getChildAt(0);

        // the user dislikes the ad (the stand-in's long press picks "not interested")
        ad.performLongClick();
        phone.run(100);
        assertEquals(0, adContainer.getChildCount());

        // a second tap inside the cooldown (8 s)
        touch(phone.view(R.id.touch_overlay));
        phone.run(200);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("不能频繁观看视频"));
        phone.run(16000);
        assertEquals(before + RED_BAG_GOLD, gold());
    }

    /**
     * The app's start sets the ad library up once the server's review switch (app/open) is
     * read: the user's property (id, package) and the remote ad config.
     */
    @Test
    public void adLibraryStartsWithTheUserAfterTheReviewSwitch() {
        phone = AppDriver.phone();
        toGame(phone);

        assertTrue(Pref.getBoolean("ui_status", false));
        assertEquals(phone.app, AdSdkManager.getInstance().getContext());
        assertEquals(Long.parseLong(App.userId()), AdSdkManager.getInstance().getUserProperty().getUserid());
        assertEquals("com.wy.ttacg", AdSdkManager.getInstance().getUserProperty().getVestPackge());
        assertNotNull("the remote ad config", AdConfigData.getInstance().getConfig());
    }

    /**
     * The review switch: while the server keeps the app in review (isAndroidPass false), no ad
     * plays; the red bag is granted at once, as written.
     */
    @Test
    public void inReviewTheRedBagIsGrantedWithoutAVideo() {
        phone = AppDriver.phone();
        StubServer.setAndroidPass(false);
        toGame(phone);
        assertFalse(Pref.getBoolean("ui_status", true));
        long before = gold();

        touch(phone.view(R.id.touch_overlay));
        runUntil(phone, 2000, () -> gold() != before);

        assertEquals(before + RED_BAG_GOLD, gold());
        assertEquals("no video counted", 0, Pref.getInt("videoCount", 0));
    }

    /**
     * The video gates in order: with USB debugging on, the video is refused and the developer
     * settings open; with it off again but no SIM, it is refused too; and once the day's last
     * video (maxAdTimes) has played, the limit refuses it first.
     */
    @Test
    public void videoGatesRefuseADebuggedPhoneAndOneWithoutASim() {
        phone = AppDriver.phone();
        toGame(phone);
        long before = gold();
        Settings.Global.putInt(phone.app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);

        touch(phone.view(R.id.touch_overlay));
        phone.run(2500);
        assertEquals("请关闭USB调试", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(phone.app).getNextStartedActivity().getAction());

        Settings.Global.putInt(phone.app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        TelephonyManager telephony = (TelephonyManager) phone.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        touch(phone.view(R.id.touch_overlay));
        phone.run(200);
        assertEquals("未检测到sim卡", ShadowToast.getTextOfLatestToast());

        Pref.edit().putInt("videoCount", VmConf.load().maxAdTimes).apply();
        touch(phone.view(R.id.touch_overlay));
        phone.run(200);
        assertEquals("今日视频已达上限，明天再来吧", ShadowToast.getTextOfLatestToast());
        phone.run(16000);
        assertEquals(before, gold());
    }

    /**
     * A draw video (render type 2) opens the ad page; its close button comes after the
     * 15 s countdown, and closing then completes the video: the red bag is credited.
     */
    @Test
    public void drawVideoPageClosesAfterTheCountdownAndCompletes() {
        phone = AppDriver.phone();
        StubServer.setAdPlan(AdConfig2.ZHIKE_TASK_ID, 1017);
        toGame(phone);
        long before = gold();

        touch(phone.view(R.id.touch_overlay));
        AdFragment page = phone.waitFor(AdFragment.class);
        View close = page.getView().findViewById(R.id.close);
        ViewGroup container = page.getView().findViewById(R.id.ad_container);
        assertEquals("the draw ad in the page", 1, container.getChildCount());
        phone.run(10000);
        assertFalse("no way out before the countdown ends", close.isShown() && close.isClickable());

        phone.run(6000);
        assertTrue(close.isShown());
        close.performClick();
        runUntil(phone, 2000, () -> gold() != before);
        assertFalse(phone.top() instanceof AdFragment);
        assertEquals(before + RED_BAG_GOLD, gold());
    }

    /**
     * Back after the server's hotTime in the background, the hot-start splash opens, shows the
     * plan's splash ad and closes after it. The app measures the absence on the wall clock, so the
     * server sets a short hotTime.
     */
    @Test
    public void hotStartShowsTheSplashAdAndClosesAfterIt() throws InterruptedException {
        phone = AppDriver.phone();
        StubServer.setAdPlan(AdConfig2.APP_ID, 1001);
        StubServer.setHotTime(1);
        toGame(phone);
        assertEquals(1, VmConf.load().hotTime);
        while (shadowOf(phone.app).getNextStartedActivity() != null) {
            // what the app started before
        }

        phone.controller.pause().stop();
        Thread.sleep(1100);
        phone.controller.restart().resume();

        SplashHotActivity splash = phone.startNext(SplashHotActivity.class);
        phone.run(500);
        assertEquals("the splash ad shows", 1, ((ViewGroup) splash.findViewById(R.id.adContainer)).getChildCount());
        assertFalse(splash.isFinishing());
        phone.until("the ad's end closes the splash", 10000, splash::isFinishing);
    }
}
