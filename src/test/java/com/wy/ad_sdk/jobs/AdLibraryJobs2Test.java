package com.wy.ad_sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wy.ad_sdk.AdLibrary;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.activity.ApiAdActivity;
import com.wy.ad_sdk.activity.ApkTaskActivity;
import com.wy.ad_sdk.activity.H5TaskActivity;
import com.wy.ad_sdk.activity.ReadTaskActivity;
import com.wy.ad_sdk.app.AppAd;
import com.wy.ad_sdk.broadcast.ReceiverApps;
import com.wy.ad_sdk.broadcast.VolumeChangeReceiver;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.callback.ProgressCallback;
import com.wy.ad_sdk.callback.RewardVideoListener;
import com.wy.ad_sdk.config.BaseAdRequestConfig;
import com.wy.ad_sdk.fragment.TaskWallFragment;
import com.wy.ad_sdk.loader.SdkAdLoader;
import com.wy.ad_sdk.model.CAdData;
import com.wy.ad_sdk.model.CAdDataJsAdTemplate;
import com.wy.ad_sdk.model.CAdDataZk;
import com.wy.ad_sdk.model.video.CAdRewardZK;
import com.wy.ad_sdk.model.video.CAdVideoData;
import com.wy.ad_sdk.service.AppActivateService;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.view.jsbridge.BridgeWebView;
import com.wy.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad library's own jobs that nothing in the app opens (API/H5 ads, reading-task ads,
 * download tasks and the install receiver, the task wall, the volume listener), driven
 * through the library's public entry points after starting it as the app's AdHelper does, on the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryJobs2Test {

    private FragmentActivity activity;
    private String accessKey;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        accessKey = StubServer.newUser();
        AdLibrary.start(accessKey);
    }

    /**
     * A self-served ad (type 7) from the position's plan counts its exposure when its views
     * are registered; a click reports and opens its landing page in ApiAdActivity, which hands
     * a non-web link to the system and stays.
     */
    @Test
    public void apiAdOpensItsLandingPage() {
        int posId = 4701;
        StubServer.setAdPlan(posId, 7);
        final CAdData[] loaded = new CAdData[1];
        SdkAdLoader.loadAd(activity, request(posId), new AdLoadCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdFail(String msg) {
                fail(msg);
            }
        });
        AdLibrary.waitFor("the ad", () -> loaded[0] != null);
        assertTrue(loaded[0] instanceof CAdDataZk);
        assertEquals("Stub ad 7", loaded[0].getTitle());

        FrameLayout container = new FrameLayout(activity);
        TextView button = new TextView(activity);
        container.addView(button);
        loaded[0].registerClickView(activity, container, Collections.singletonList(button), null);
        AdLibrary.waitFor("the exposure hit", () -> StubServer.requests("api") >= 1);
        int hits = StubServer.requests("api");
        button.performClick();
        AdLibrary.waitFor("the click hit", () -> StubServer.requests("api") > hits);

        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApiAdActivity.class.getName(), landing.getComponent().getClassName());
        String clkUrl = landing.getStringExtra("url");
        assertTrue(clkUrl, clkUrl.startsWith(StubServer.baseUrl()));
        ActivityController<ApiAdActivity> page = Robolectric.buildActivity(ApiAdActivity.class, landing).setup();
        assertEquals(clkUrl, web(page.get()).getLastLoadedUrl());

        // a market link leaves for the system's handler; the page stays
        assertTrue(web(page.get()).getWebViewClient().shouldOverrideUrlLoading(systemView(page.get()),
                "market://details?id=com.example.stubgame"));
        Intent market = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        assertFalse(page.get().isFinishing());
    }

    /**
     * AdSdkManager.startH5Task opens the H5 task page on the url, and the caller's progress
     * callback hears onStart once the page has loaded (only once).
     */
    @Test
    public void h5TaskPageLoadsAndTellsTheCaller() {
        final int[] starts = new int[1];
        String url = StubServer.baseUrl() + "h5/task.html";
        AdSdkManager.getInstance().startH5Task(activity, url, new ProgressCallback() {
            @Override
            public void onStart() {
                starts[0]++;
            }

            @Override
            public void onProgress(int num) {
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5TaskActivity.class.getName(), intent.getComponent().getClassName());
        H5TaskActivity page = Robolectric.buildActivity(H5TaskActivity.class, intent).setup().get();
        assertEquals(url, web(page).getLastLoadedUrl());
        assertEquals(0, starts[0]);

        web(page).getWebViewClient().onPageFinished(systemView(page), url);
        web(page).getWebViewClient().onPageFinished(systemView(page), url);
        assertEquals(1, starts[0]);
    }

    /**
     * A JS ad (type 1050) loads its page in a hidden bridge web view; once the page says it is
     * ready and hands over its ad, the card shows the ad's title, and a tap on the image of an app
     * not yet installed starts its download. A page that fails its start fails the load.
     */
    @Test
    public void jsAdShowsThePagesAdAndDownloadsItsApp() {
        int posId = 4702;
        StubServer.setAdPlan(posId, 1050);
        FrameLayout slot = new FrameLayout(activity);
        final CAdData[] loaded = new CAdData[1];
        final String[] failure = new String[1];
        SdkAdLoader.loadAd(activity, new BaseAdRequestConfig.Builder().setRequestPosId(posId).setGoldPostion(false)
                .setAdPage("test").setPosition(0).setParentView(slot).build(), new AdLoadCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdFail(String msg) {
                failure[0] = msg;
            }
        });
        AdLibrary.waitFor("the ad page", () -> findWebView(slot) != null);
        BridgeWebView page = findWebView(slot);
        android.webkit.WebView system = (android.webkit.WebView) page.getView();
        assertTrue(shadowOf(system).getLastLoadedUrl().contains("ad-js.html"));

        // the page: ready, loaded, then hands over its ad
        assertTrue(shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, "adsdk://jsInit?state=1"));
        shadowOf(system).getWebViewClient().onPageFinished(system, shadowOf(system).getLastLoadedUrl());
        String ad = "{\"title\":\"Stub JS ad\",\"banner\":\"" + StubServer.baseUrl() + "ads/js.png\","
                + "\"pkgName\":\"com.example.jsgame\",\"appDownloadUrl\":\"" + StubServer.baseUrl() + "apps/jsgame.apk\"}";
        pageSends(system, "{\"func\":\"loadAd\",\"params\":{\"adType\":\"1\",\"data\":" + quote(ad) + "}}");
        AdLibrary.waitFor("the ad", () -> loaded[0] != null || failure[0] != null);
        assertNull(failure[0]);

        FrameLayout container = new FrameLayout(activity);
        loaded[0].renderTemplate(container);
        assertNotNull(AdLibrary.find(container, "Stub JS ad"));
        container.findViewById(R.id.ad_js_image).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        // a page that fails its start: its view goes, and the slot falls back to the plan's next network
        StubServer.setAdPlan(posId + 1, 1050);
        FrameLayout other = new FrameLayout(activity);
        final CAdData[] fallback = new CAdData[1];
        SdkAdLoader.loadAd(activity, new BaseAdRequestConfig.Builder().setRequestPosId(posId + 1).setGoldPostion(false)
                .setAdPage("test").setPosition(0).setParentView(other).build(), new AdLoadCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData ad) {
                fallback[0] = ad;
            }

            @Override
            public void onAdFail(String msg) {
                fail(msg);
            }
        });
        AdLibrary.waitFor("the second ad page", () -> findWebView(other) != null);
        android.webkit.WebView second = (android.webkit.WebView) findWebView(other).getView();
        shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, "adsdk://jsInit?state=0");
        AdLibrary.waitFor("the fallback ad", () -> fallback[0] != null);
        assertFalse(fallback[0] instanceof CAdDataJsAdTemplate);
        assertNull("the failed page is taken away", findWebView(other));
        assertNull("the failed page is taken away", findWebView(other));
    }

    /**
     * A reading-task reward ad (type 100) from the plan opens ReadTaskActivity on its page;
     * leaving before the 31 s asks to stay, and after them the video completes, pays, and the close
     * button closes the ad.
     */
    @Test
    public void readingTaskAdRewardsAfterItsTime() {
        int posId = 4801;
        StubServer.setAdPlan(posId, 100);
        final CAdVideoData[] loaded = new CAdVideoData[1];
        SdkAdLoader.loadVideo(activity, request(posId), new AdLoadCallback<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdFail(String msg) {
                fail(msg);
            }
        });
        AdLibrary.waitFor("the ad", () -> loaded[0] != null);
        assertTrue(loaded[0] instanceof CAdRewardZK);
        RecordingRewardListener listener = new RecordingRewardListener();
        loaded[0].setRewardAdListener(listener);
        loaded[0].showAd(activity);
        AdLibrary.waitFor("the click hit", () -> StubServer.requests("api") == 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadTaskActivity.class.getName(), intent.getComponent().getClassName());
        // the page's 31 s progress animation runs with the clock, not ahead of it
        ShadowChoreographer.setPaused(true);
        ActivityController<ReadTaskActivity> read = Robolectric.buildActivity(ReadTaskActivity.class, intent).setup();
        assertTrue(web(read.get()).getLastLoadedUrl().startsWith(StubServer.baseUrl()));
        View close = read.get().findViewById(R.id.tv_close);
        assertNotNull("the close timer shows", close);

        // too early: the page asks to stay and the ad stays open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        close.performClick();
        Dialog stay = ShadowDialog.getLatestDialog();
        assertTrue(stay.isShowing());
        assertNotNull(AdLibrary.find(stay.getWindow().getDecorView(), "现在退出不能获得奖励哦"));
        AdLibrary.find(stay.getWindow().getDecorView(), "继续阅读").performClick();
        assertFalse(read.get().isFinishing());
        assertEquals(0, listener.completed);

        for (int second = 0; second < 40; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, listener.completed);
        assertEquals("the read pays", 1, listener.rewarded);
        close.performClick();
        assertEquals(1, listener.closed);
        assertTrue(read.get().isFinishing());
    }

    /**
     * AdSdkManager.startApkTask opens the download-task page, which lists today's app to open
     * again from the server; tapping an app that is installed explains the trial.
     */
    @Test
    public void apkTaskPageListsTodaysTrial() {
        installPackage("com.example.stubgame");
        AdSdkManager.getInstance().startApkTask(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApkTaskActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ApkTaskActivity> page = Robolectric.buildActivity(ApkTaskActivity.class, intent).setup();
        RecyclerView list = page.get().findViewById(R.id.rv_task_detail);
        AdLibrary.waitFor("the trial list", () -> list.getAdapter().getItemCount() == 1);
        layout(list);
        View row = list.getChildAt(0);
        assertNotNull(AdLibrary.find(row, "今日试玩"));
        assertNotNull(AdLibrary.find(row, "试玩30秒领取奖励"));

        row.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(AdLibrary.find(tip.getWindow().getDecorView(), "试玩30秒即可获得奖励"));
    }

    /**
     * A trial whose app has been uninstalled is dropped from the list and from the server,
     * and the page says why.
     */
    @Test
    public void apkTaskDropsAnUninstalledApp() {
        AdSdkManager.getInstance().startApkTask(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<ApkTaskActivity> page = Robolectric.buildActivity(ApkTaskActivity.class, intent).setup();
        RecyclerView list = page.get().findViewById(R.id.rv_task_detail);
        AdLibrary.waitFor("the trial list", () -> list.getAdapter().getItemCount() == 1);
        layout(list);
        int gatewayCalls = StubServer.requests("ap-business/gateway");

        list.getChildAt(0).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertNotNull(AdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你已卸载该应用，无法完成此任务"));
        AdLibrary.waitFor("the removal", () -> StubServer.requests("ap-business/gateway") == gatewayCalls + 1);
    }

    /**
     * An install broadcast for an app waiting to be installed starts the activation watch
     * (AppActivateService) once and drops the entry, and another app's install leaves it waiting;
     * an entry without a known package takes the installed one's name.
     */
    @Test
    public void installBroadcastStartsTheActivationWatch() {
        Application app = RuntimeEnvironment.getApplication();
        PendingApp game = new PendingApp("com.example.stubgame");
        assertTrue(ReceiverApps.addApp(game));
        assertFalse("no duplicates", ReceiverApps.addApp(game));

        ReceiverApps receiver = new ReceiverApps();
        receiver.onReceive(app, installed("com.example.other"));
        assertEquals("another app's install", 0, game.installs);
        receiver.onReceive(app, installed("com.example.stubgame"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppActivateService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, game.installs);
        receiver.onReceive(app, installed("com.example.stubgame"));
        assertNull("dropped after its install", shadowOf(app).getNextStartedService());

        PendingApp unknown = new PendingApp("get_no_package_name");
        ReceiverApps.addApp(unknown);
        receiver.onReceive(app, installed("com.example.other"));
        assertEquals("com.example.other", unknown.packageName());
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Once the installed app is in front (usage access granted), the activation watch waits
     * the ad's time and then runs the ad's reward call.
     */
    @Test
    public void activationWatchRewardsAnOpenedApp() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName("com.example.stubgame").setFirstTimeStamp(now - 60000)
                .setLastTimeStamp(now).setLastTimeUsed(now).build());
        PendingApp game = new PendingApp("com.example.stubgame");
        ReceiverApps.addApp(game);
        new ReceiverApps().onReceive(app, installed("com.example.stubgame"));
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<AppActivateService> watch = Robolectric.buildService(AppActivateService.class, start).create();

        AdLibrary.waitFor("the reward call", () -> game.rewarded == 1);
        assertTrue(shadowOf(watch.get()).isStoppedBySelf());
    }

    /**
     * The task wall on its host shows the red-envelope steps and the server's task list; a task to do
     * explains itself, then opens as a reading task; read to its end, the task's state is sent to the server and the
     * wall reloads with the task to claim; claiming it credits its own gold once, which are also the day's activity
     * points, and it then reads done. The first red envelope waits for its points, then opens to its cash and is
     * withdrawn once; a later envelope waits its turn; a new wall's ticker names the user and the sum.
     */
    @Test
    public void taskWallTaskPaysOnceAndItsPointsOpenARedEnvelope() {
        TaskWallFragment wall = showTaskWall(5003);
        View page = wall.getView();
        RecyclerView tasks = page.findViewById(R.id.rv_task_wall);
        AdLibrary.waitFor("the task list", () -> tasks.getAdapter().getItemCount() == 3);
        layout(tasks);
        assertEquals("40", ((TextView) page.findViewById(R.id.tv_task_wall_need_num_2)).getText().toString());
        ImageView first = page.findViewById(R.id.iv_task_wall_red_receive_1);
        assertEquals(R.mipmap.sdk_icon_task_wall_pack_gray1, shadowOf(first.getDrawable()).getCreatedFromResId());
        first.performClick();
        assertNotNull(AdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "再获得20金币"));
        ShadowDialog.getLatestDialog().dismiss();

        AdLibrary.find(tasks.getChildAt(2), "去完成").performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(AdLibrary.find(tip.getWindow().getDecorView(), "认真阅读页面30秒即可完成"));
        AdLibrary.find(tip.getWindow().getDecorView(), "去完成").performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadTaskActivity.class.getName(), intent.getComponent().getClassName());
        ShadowChoreographer.setPaused(true);
        ActivityController<ReadTaskActivity> read = Robolectric.buildActivity(ReadTaskActivity.class, intent).setup();
        assertEquals(StubServer.baseUrl() + "ads/read.html", web(read.get()).getLastLoadedUrl());
        for (int second = 0; second < 35; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AdLibrary.waitFor("the task's end", () -> StubServer.requests("ap-business/changeState") == 1);
        ShadowChoreographer.setPaused(false);
        AdLibrary.waitFor("the wall's reload", () -> {
            layout(tasks);
            return AdLibrary.find(tasks.getChildAt(2), "立即领取") != null;
        });
        long gold = StubServer.goldOf(accessKey);

        AdLibrary.find(tasks.getChildAt(2), "立即领取").performClick();
        AdLibrary.waitFor("the reward", () -> ShadowDialog.getLatestDialog().isShowing()
                && AdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜你获得30金币") != null);
        assertNotNull(AdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "再获得10活跃值你就可以获得第二阶段的红包了！"));
        assertEquals(gold + 30, StubServer.goldOf(accessKey));
        AdLibrary.waitFor("the task done", () -> {
            layout(tasks);
            return AdLibrary.find(tasks.getChildAt(2), "已完成") != null;
        });
        AdLibrary.find(tasks.getChildAt(2), "已完成").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("paid once", 1, StubServer.requests("ap-business/reward"));
        assertEquals(gold + 30, StubServer.goldOf(accessKey));

        // the reloaded wall: the task's gold in points, the first envelope ready, the second still waiting
        assertEquals("30", ((TextView) page.findViewById(R.id.tv_task_wall_pb_num)).getText().toString());
        assertEquals(R.mipmap.sdk_icon_task_wall_pack_red1, shadowOf(first.getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.iv_task_wall_red_receive_2).performClick();
        assertNotNull(AdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "再获得10金币"));
        ShadowDialog.getLatestDialog().dismiss();

        // opened twice before the withdrawal's answer: the server pays the envelope once and refuses the second
        first.performClick();
        Dialog cash = ShadowDialog.getLatestDialog();
        assertNotNull(AdLibrary.find(cash.getWindow().getDecorView(), "0.3元现金"));
        first.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        AdLibrary.find(cash.getWindow().getDecorView(), "立即提现").performClick();
        AdLibrary.waitFor("the withdrawal", () -> StubServer.requests("ap-business/withdraw/active") == 1
                && shadowOf(first.getDrawable()).getCreatedFromResId() == R.mipmap.sdk_icon_task_wall_pack_gray1);
        assertEquals(Collections.singletonList("红包提现 30"), StubServer.ordersOf(accessKey));
        AdLibrary.find(again.getWindow().getDecorView(), "立即提现").performClick();
        AdLibrary.waitFor("the refusal", () -> "今日提现次数已达到上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("红包提现 30"), StubServer.ordersOf(accessKey));
        first.performClick();
        assertSame("a withdrawn envelope opens no more", again, ShadowDialog.getLatestDialog());

        RecyclerView ticker = showTaskWall(5003).getView().findViewById(R.id.rv_task_wall_msg);
        AdLibrary.waitFor("the ticker", () -> ticker.getAdapter() != null);
        layout(ticker);
        String userId = accessKey.substring(accessKey.lastIndexOf('_') + 1);
        assertEquals("恭喜用户用户" + userId + "从活跃值红包获得了0.3元奖励并已提现",
                ((TextView) ticker.getChildAt(0).findViewById(R.id.tv_item_task_wall_msg)).getText().toString());
    }

    /** A wall task that opens in the app (open type 3) opens the reading page as well. */
    @Test
    public void taskWallInAppTaskOpensTheReadingPage() {
        RecyclerView tasks = showTaskWall(5003).getView().findViewById(R.id.rv_task_wall);
        AdLibrary.waitFor("the task list", () -> tasks.getAdapter().getItemCount() == 3);
        layout(tasks);
        AdLibrary.find(tasks.getChildAt(0), "去完成").performClick();
        AdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去完成").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadTaskActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * A music-volume change broadcast reaches the listeners with the current music volume;
     * other streams' changes don't.
     */
    @Test
    public void volumeListenerHearsMusicVolume() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        final List<Integer> heard = new ArrayList<>();
        VolumeChangeReceiver.VolumeListener listener = heard::add;
        VolumeChangeReceiver.addListener(listener);
        try {
            VolumeChangeReceiver receiver = new VolumeChangeReceiver();
            receiver.onReceive(app, volumeChanged(AudioManager.STREAM_RING));
            assertTrue(heard.isEmpty());
            receiver.onReceive(app, volumeChanged(AudioManager.STREAM_MUSIC));
            assertEquals(Collections.singletonList(7), heard);
        } finally {
            VolumeChangeReceiver.removeListener(listener);
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** What the page's script does with window.AdSdkBridge.send(json). */
    private static void pageSends(android.webkit.WebView system, String json) {
        Object bridge = shadowOf(system).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        try {
            java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
            send.setAccessible(true);
            send.invoke(bridge, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static BaseAdRequestConfig request(int posId) {
        return new BaseAdRequestConfig.Builder().setRequestPosId(posId).setGoldPostion(false)
                .setAdPage("test").setPosition(0).build();
    }

    private TaskWallFragment showTaskWall(int posId) {
        TaskWallFragment wall = new TaskWallFragment();
        Bundle args = new Bundle();
        args.putInt("posId", posId);
        args.putBoolean("isShowBack", true);
        wall.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        return wall;
    }

    private static Intent installed(String pkg) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null));
    }

    private static Intent volumeChanged(int stream) {
        Intent intent = new Intent("android.media.VOLUME_CHANGED_ACTION");
        intent.putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream);
        return intent;
    }

    private static void installPackage(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static android.webkit.WebView systemView(Activity page) {
        return (android.webkit.WebView) findWebView(page.getWindow().getDecorView()).getView();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf(systemView(page));
    }

    private static BridgeWebView findWebView(View view) {
        if (view instanceof BridgeWebView) {
            return (BridgeWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BridgeWebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An app ad waiting for its install, as the library's download ads hand to ReceiverApps. */
    private static final class PendingApp implements AppAd {
        private String packageName;
        int installs;
        int rewarded;

        PendingApp(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String packageName() {
            return packageName;
        }

        @Override
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public boolean isDownloaded() {
            return true;
        }

        @Override
        public boolean hasAward() {
            return true;
        }

        @Override
        public void onInstalled() {
            installs++;
        }

        @Override
        public int interval() {
            return 1;
        }

        @Override
        public int source() {
            return 0;
        }

        @Override
        public ActionCallback downloadedCall() {
            return () -> rewarded++;
        }
    }

    private static final class RecordingRewardListener implements RewardVideoListener {
        int completed;
        int rewarded;
        int closed;

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick(View view) {
        }

        @Override
        public void onAdClose() {
            closed++;
        }

        @Override
        public void onVideoComplete() {
            completed++;
        }

        @Override
        public void onSkipped() {
        }

        @Override
        public void onReward() {
            rewarded++;
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownloadFinished() {
        }

        @Override
        public void onInstalled() {
        }

        @Override
        public void onDownLoading(long cur, long total) {
        }
    }
}
