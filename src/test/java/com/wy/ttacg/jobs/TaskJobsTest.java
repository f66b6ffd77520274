package com.wy.ttacg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.jsbridge.BridgeWebView;
import com.android.base.view.Overlay;
import com.coohua.lib_tongdun.TongdunManager;
import com.wy.stubserver.StubServer;
import com.wy.ttacg.AppDriver;
import com.wy.ttacg.R;
import com.wy.ttacg.ad.loader.VideoAdLoader;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.homes.Home;
import com.wy.ttacg.controller.homes.HomeTask;
import com.wy.ttacg.controller.homes.HomeGame;
import com.wy.ttacg.controller.homes.HomeTaskSong;
import com.wy.ttacg.model.TabType;
import com.wy.ttacg.controller.homes.task.helper.TaskSorter;
import com.wy.ttacg.controller.task.BrowserReadTask;
import com.wy.ttacg.controller.user.Login;
import com.wy.ttacg.remote.model.VmTaskDailyList;
import com.wy.ttacg.support.DeepLinkRouter;
import com.wy.ttacg.support_tech.browser.BrowserManor;
import com.wy.ttacg.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The task and reward jobs from the app's start: the task pages, the task hall web page and its JS bridge,
 * the reading and calendar tasks and the reward dialogs, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    private static final int READ_TASK = 106;

    private AppDriver phone;

    @After
    public void endProcess() {
        if (phone != null) {
            phone.end();
        }
    }

    // ---- the task hall ---------------------------------------------------------------------------------------

    /**
     * A link to the task hall opens task.html with the user's parameters in the bridge web view; an app link in
     * the page is routed to its page, an .apk link is downloaded, another file goes to an app that views it (none here),
     * and the link to the task tab shows it in the hall's place.
     */
    @Test
    public void taskHallLoadsTheUsersTaskPageRoutesAppLinksAndDownloadsApps() {
        AppDriver phone = signedIn(AppDriver.phone());
        HomeTask hall = openTaskHall(phone);

        String url = web(hall).getLastLoadedUrl();
        assertTrue(url, url.startsWith("task.html"));
        assertTrue(url, url.matches(".*&baseKey=[^&]+&.*"));
        assertTrue(url, url.contains("&notify_is_open=1") && url.contains("&battery_is_open=")
                && url.contains("&isInstallTaobao=0") && url.contains("&checkAppIsOpen="));

        pageFinished(hall);
        assertTrue(web(hall).getWebViewClient().shouldOverrideUrlLoading(systemView(hall),
                "ttacg://browser?url=" + Uri.encode(StubServer.baseUrl() + "news/1.html")));
        phone.waitFor(BrowserManor.class);
        phone.activity.onBackPressed();
        phone.waitFor(HomeTask.class);

        shadowOf(systemView(hall)).getDownloadListener().onDownloadStart(StubServer.baseUrl() + "apps/game.apk",
                "ua", "", "application/vnd.android.package-archive", 22);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        phone.run(1000);
        File apk = new File(Environment.getExternalStorageDirectory(), "base_download/game.apk");
        assertTrue(apk + " downloaded", apk.isFile() && apk.length() == 22);
        shadowOf(phone.app).checkActivities(true);
        shadowOf(systemView(hall)).getDownloadListener().onDownloadStart(StubServer.baseUrl() + "rules.pdf",
                "ua", "", "application/pdf", 22);
        assertTrue("a file no app views leaves the hall open", phone.top() instanceof HomeTask);
        shadowOf(phone.app).checkActivities(false);

        assertTrue(web(hall).getWebViewClient().shouldOverrideUrlLoading(systemView(hall), "ttacg://task"));
        phone.run(300);
        assertTrue("the hall gives way to the task tab", phone.top() instanceof Home);
        backOnTheTaskTab(phone);
    }

    // ---- the JS bridge ---------------------------------------------------------------------------------------

    /**
     * The page's messages reach JsBridgeData.dispatch through the bridge and are answered through its callback:
     * getBlackBox answers the device's black box, open-web opens a page, closeCurPage closes the page that sent it, and wechatlogin opens Login
     * whose sign-in reloads the hall with the user's key.
     */
    @Test
    public void bridgeAnswersThePageAndOpensAndClosesPages() throws Exception {
        AppDriver phone = signedIn(AppDriver.phone());
        HomeTask hall = openTaskHall(phone);
        pageFinished(hall);

        send(hall, "cb_1", "getBlackBox");
        JSONObject answer = lastAnswer(hall);
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals("the black box computed at the start", TongdunManager.blackBox, answer.getString("responseData"));

        send(hall, null, "open-web", "url", StubServer.baseUrl() + "news/2.html");
        phone.waitFor(BrowserManor.class);
        assertEquals(StubServer.baseUrl() + "news/2.html", shownWeb(phone).getLastLoadedUrl());
        phone.activity.onBackPressed();
        phone.waitFor(HomeTask.class);

        send(hall, null, "closeCurPage");
        phone.waitFor(Home.class);

        hall = openTaskHall(phone);
        pageFinished(hall);
        send(hall, null, "wechatlogin");
        phone.waitFor(Login.class);
        ((android.widget.CheckBox) phone.view(R.id.cb_agreement)).setChecked(true);
        phone.click(R.id.wx_action_btn);
        phone.startNext(WXEntryActivity.class);
        phone.waitFor(HomeTask.class);
        assertTrue(web(hall).getLastLoadedUrl(), web(hall).getLastLoadedUrl()
                .matches("task\\.html.*&baseKey=" + App.user().getAccessKey() + "&notify_is_open=1.*"));
    }

    /**
     * The page asks for a rewarded video (videoAd): it plays, the page is told "success" and the video's
     * gold is credited (ad/lookVideo through WithdrawRequester).
     */
    @Test
    public void bridgeVideoAdPlaysTheVideoAnswersSuccessAndCredits() throws Exception {
        AppDriver phone = signedIn(AppDriver.phone());
        HomeTask hall = openTaskHall(phone);
        pageFinished(hall);
        phone.run(3000);
        long before = StubServer.goldOf(App.user().getAccessKey());

        send(hall, "cb_v", "videoAd", "posName", "任务视频", "type", "0");
        assertEquals("success", awaitAnswer(hall, "cb_v", 20000).getString("responseData"));
        phone.waitFor(HomeTask.class);
        phone.run(500);
        assertEquals(before + 100, StubServer.goldOf(App.user().getAccessKey()));
    }

    /**
     * clickSecond (the sign-in animation's reward): the video plays, the gold is reported and credited, and
     * the reward dialog shows it, with the feed ad it loads.
     */
    @Test
    public void bridgeClickSecondPlaysTheVideoCreditsTheGoldAndShowsIt() throws Exception {
        AppDriver phone = signedIn(AppDriver.phone());
        HomeTask hall = openTaskHall(phone);
        pageFinished(hall);
        phone.run(3000);
        long before = StubServer.goldOf(App.user().getAccessKey());

        send(hall, null, "clickSecond", "gold", "66");
        phone.run(17000);
        Overlay reward = phone.waitFor(Overlay.class);
        assertTrue(((TextView) reward.getView().findViewById(R.id.tv_title)).getText().toString().contains("66"));
        assertEquals(before + 66 + 100, StubServer.goldOf(App.user().getAccessKey()));
        phone.run(1000);
        assertEquals(1, ((ViewGroup) reward.getView().findViewById(R.id.ad_content_container)).getChildCount());
        assertTrue(reward.isAdded());
    }

    /**
     * nativeSign and popAdNoCD show the reward dialog with its gold (popAdNoCD's page hears "close" when it
     * closes); add_bless_overlay of type 2 shows the reward-ad dialog
     * and of type 5 the prompt dialog; an unknown assets type is told apart with the code's message.
     */
    @Test
    public void bridgeRewardActionsShowTheirDialogsAndAnUnknownAssetsTypeIsRefused() throws Exception {
        AppDriver phone = signedIn(AppDriver.phone());
        HomeTask hall = openTaskHall(phone);
        pageFinished(hall);

        send(hall, null, "nativeSign", "gold", "300");
        phone.waitFor(Overlay.class);
        assertTrue(text(phone, R.id.tv_title).contains("300"));
        phone.run(3500);
        phone.click(R.id.tv_close);
        phone.waitFor(HomeTask.class);

        send(hall, "cb_c", "popAdNoCD", "gold", "120");
        phone.waitFor(Overlay.class);
        assertTrue(text(phone, R.id.tv_title).contains("120"));
        phone.run(3500);
        phone.click(R.id.tv_close);
        phone.waitFor(HomeTask.class);
        assertEquals("cb_c", lastAnswer(hall).getString("responseId"));
        assertEquals("close", lastAnswer(hall).getString("responseData"));

        send(hall, "cb_b", "add_bless_overlay", "addBlessValue", "50", "leftTimes", "3", "elementUri", "task",
                "assetsType", "2");
        phone.waitFor(Overlay.class);
        assertTrue(text(phone, R.id.tv_title).startsWith("50"));
        phone.run(3500);
        phone.click(R.id.tv_remaining_time);
        phone.waitFor(HomeTask.class);
        assertEquals("close", lastAnswer(hall).getString("responseData"));

        send(hall, "cb_p", "add_bless_overlay", "addBlessValue", "80", "leftTimes", "2", "elementUri", "task",
                "assetsType", "5");
        phone.waitFor(Overlay.class);
        assertNotNull(phone.view(R.id.tv_watch));
        phone.run(3500);
        phone.click(R.id.tv_remaining_time);
        phone.waitFor(HomeTask.class);

        send(hall, "cb_x", "add_bless_overlay", "addBlessValue", "80", "leftTimes", "2", "elementUri", "task",
                "assetsType", "3");
        assertEquals("出了点问题，稍后再试吧~", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof HomeTask);
    }

    /**
     * taskOverlayComplete with a double reward shows the double-reward dialog; watching its video credits the
     * video and shows the reward dialog.
     */
    @Test
    public void doubleRewardDialogPlaysTheVideoThenShowsTheReward() throws Exception {
        AppDriver phone = signedIn(AppDriver.phone());
        HomeTask hall = openTaskHall(phone);
        pageFinished(hall);
        phone.run(3000);
        long before = StubServer.goldOf(App.user().getAccessKey());

        send(hall, null, "taskOverlayComplete", "gold", "200", "doubleReward", "1", "isDiamond", "0", "child", "1");
        phone.waitFor(Overlay.class);
        assertEquals("观看视频翻倍", text(phone, R.id.btn_action));
        phone.click(R.id.btn_action);
        phone.run(17000);
        Overlay reward = phone.waitFor(Overlay.class);
        assertTrue(((TextView) reward.getView().findViewById(R.id.tv_title)).getText().toString().contains("200"));
        assertFalse("观看视频翻倍".equals(((TextView) reward.getView().findViewById(R.id.btn_action)).getText().toString()));
        assertEquals(before + 100, StubServer.goldOf(App.user().getAccessKey()));
    }

    // ---- the task page ---------------------------------------------------------------------------------------

    /**
     * The task page lists the tasks with rewards to claim first; claiming one (state 1, the invite task once a
     * friend bound the user's code) pays it and shows the reward; the video task plays a video, is finished on the
     * server and then cools down (its tap does nothing); a task to do (state 0) is started (the song tasks open the
     * game).
     */
    @Test
    public void tasksListClaimsAFinishedTaskAndStartsOneToDo() {
        AppDriver phone = signedIn(AppDriver.phone());
        AppDriver.friendSignsUpWithCode(App.userId());
        Home home = (Home) phone.top();
        openTasks(phone, home);

        assertEquals("邀请好友", titles(phone).get(0));
        long before = StubServer.goldOf(App.user().getAccessKey());
        assertEquals("领取", action(phone, "邀请好友").getText().toString());
        assertEquals("each row shows its count", "1/1", progress(phone, "邀请好友"));
        action(phone, "邀请好友").performClick();
        phone.waitFor(Overlay.class);
        assertEquals("+300", text(phone, R.id.overlay_text1));
        assertEquals(before + 300, StubServer.goldOf(App.user().getAccessKey()));
        phone.click(R.id.overlay_close);
        backOnTheTaskTab(phone);
        phone.run(500);
        assertEquals("猜对10首歌", titles(phone).get(0));

        action(phone, "看视频领金币").performClick();
        phone.until("the video task finished after its video", 30000,
                () -> StubServer.requests("task/finish/daily") == 2);
        phone.waitFor(Home.class);
        phone.run(500);
        assertEquals("+100", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText());
        TextView gold = AppDriver.shownTab((Home) phone.top()).getView().findViewById(R.id.topbar).findViewById(R.id.text1);
        phone.until("the top bar's new gold", 3000,
                () -> String.valueOf(StubServer.goldOf(App.user().getAccessKey())).contentEquals(gold.getText()));
        assertEquals("冷却中", action(phone, "看视频领金币").getText().toString());
        VideoAdLoader.lastVideoTime = 0; // the app's own wait between two videos (on the wall clock) is over
        action(phone, "看视频领金币").performClick();
        phone.run(20000);
        assertEquals("a cooling task is not started", 2, StubServer.requests("task/finish/daily"));

        assertEquals("去完成", action(phone, "猜对10首歌").getText().toString());
        action(phone, "猜对10首歌").performClick();
        phone.run(300);
        assertTrue("the game tab", AppDriver.shownTab((Home) phone.top()) instanceof HomeGame);
    }

    /** TaskSorter: rewards to claim, then tasks to do, then the ones done, each group in its own order. */
    @Test
    public void taskSorterPutsClaimableFirstThenToDoThenDone() {
        List<VmTaskDailyList.Task> tasks = new ArrayList<>(Arrays.asList(
                task(1, 2), task(2, 0), task(3, 1), task(4, 0), task(5, 2), task(6, 1)));
        TaskSorter.sort(tasks);
        int[] ids = new int[tasks.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = tasks.get(i).taskId;
        }
        assertEquals("[3, 6, 2, 4, 1, 5]", Arrays.toString(ids));
    }

    // ---- the reading task ------------------------------------------------------------------------------------

    /**
     * The reading task opens its page; after the task's seconds the reward is claimed from the server and the
     * task turns to "claim".
     */
    @Test
    public void readingTaskPaysAfterItsTime() {
        AppDriver phone = signedIn(AppDriver.phone());
        openTasks(phone, (Home) phone.top());
        action(phone, "阅读资讯").performClick();
        phone.waitFor(BrowserReadTask.class);
        assertEquals("认真阅读10秒即可领取金币!", ShadowToast.getTextOfLatestToast());

        phone.run(10500);
        assertEquals(1, StubServer.requests("task/daily/getReward"));
        phone.activity.onBackPressed();
        backOnTheTaskTab(phone);
        phone.run(500);
        assertEquals("领取", action(phone, "阅读资讯").getText().toString());
    }

    /** Leaving the reading task early (back twice) shows the code's message and pays nothing. */
    @Test
    public void leavingTheReadingTaskEarlyPaysNothing() {
        AppDriver phone = signedIn(AppDriver.phone());
        openTasks(phone, (Home) phone.top());
        action(phone, "阅读资讯").performClick();
        phone.waitFor(BrowserReadTask.class);
        phone.run(3000);

        phone.activity.onBackPressed();
        assertEquals("继续阅读即可获得150金币", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof BrowserReadTask);
        phone.activity.onBackPressed();
        backOnTheTaskTab(phone);
        assertEquals("未达到任务要求哦~", ShadowToast.getTextOfLatestToast());

        phone.run(10000);
        assertEquals(0, StubServer.requests("task/daily/getReward"));
        assertEquals("去完成", action(phone, "阅读资讯").getText().toString());
    }

    /**
     * A reading task with pages (a task-hall link ttacg://read with taskType 2): when its time is up but no page
     * has been read it pays nothing; leaving asks first, and leaving anyway shows the code's message and pays nothing.
     */
    @Test
    public void pagedReadingTaskWithoutItsPagesAsksBeforeLeavingAndPaysNothing() {
        AppDriver phone = startPagedReadingTask();
        assertTrue(text(phone, R.id.tv_read_progress_title).startsWith("还需阅读 5秒"));

        phone.run(6000);
        assertEquals("还需阅读 0秒并阅读2篇内容即可完成任务", text(phone, R.id.tv_read_progress_title));
        assertEquals(0, StubServer.requests("task/daily/getReward"));

        phone.activity.onBackPressed();
        phone.waitFor(Overlay.class);
        assertEquals("还未达到任务要求，现在退出将无法获得奖励，确定退出么", text(phone, R.id.message));
        phone.click(R.id.btnCancel);
        phone.waitFor(HomeTask.class);
        assertEquals("未达到任务要求哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.requests("task/daily/getReward"));
    }

    /** A paged reading task pays once its time is up and its pages are read; a page read after that pays no more. */
    @Test
    @Config(shadows = PhoneWebView.class)
    public void pagedReadingTaskPaysOnceForItsPages() throws InterruptedException {
        AppDriver phone = startPagedReadingTask();
        readPage(phone, StubServer.baseUrl() + "news/0.html");
        phone.run(6000);
        for (int page = 1; page <= 3; page++) {
            readPage(phone, StubServer.baseUrl() + "news/" + page + ".html");
            Thread.sleep(1100); // the page counts a load more than a second (on the phone's clock) after the last
            phone.run(500);
            assertEquals(page < 2 ? 0 : 1, StubServer.requests("task/daily/getReward"));
        }
    }

    // ---- the calendar reminder task --------------------------------------------------------------------------

    /**
     * open-sign adds a daily reminder to the phone's calendar, tells the page "true" and finishes the task on the
     * server; a second open-sign removes the reminder and tells the page "false".
     */
    @Test
    public void openSignAddsTheDailyReminderAndFinishesTheTaskThenRemovesIt() throws Exception {
        PhoneCalendar.events.clear();
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        AppDriver phone = signedIn(AppDriver.phone());
        HomeTask hall = openTaskHall(phone);
        pageFinished(hall);

        send(hall, "cb_s", "open-sign", "taskId", String.valueOf(READ_TASK));
        assertEquals("true", lastAnswer(hall).getString("responseData"));
        assertEquals(1, PhoneCalendar.events.size());
        assertEquals("FREQ=DAILY", PhoneCalendar.events.get(0).getAsString(CalendarContract.Events.RRULE));
        phone.run(500);
        assertEquals(1, StubServer.requests("task/daily/getReward"));

        send(hall, "cb_t", "open-sign", "taskId", String.valueOf(READ_TASK));
        assertEquals("false", lastAnswer(hall).getString("responseData"));
        assertEquals(0, PhoneCalendar.events.size());
    }

    // ---- driving -------------------------------------------------------------------------------------------------

    private AppDriver signedIn(AppDriver phone) {
        this.phone = phone;
        phone.launch().waitFor(Login.class);
        phone.loginWithWeChat();
        return phone;
    }

    /** The task tab ("福利"), as a user taps it. */
    private static HomeTaskSong openTasks(AppDriver phone, Home home) {
        HomeTaskSong tasks = phone.tapTab(home, TabType.TASK, HomeTaskSong.class);
        phone.run(1000);
        return tasks;
    }

    /** Back on Home, its task tab shown. */
    private static void backOnTheTaskTab(AppDriver phone) {
        assertTrue(AppDriver.shownTab(phone.waitFor(Home.class)) instanceof HomeTaskSong);
    }

    /** A link to the task hall (ttacg://taskhall) followed in a web page. */
    private static HomeTask openTaskHall(AppDriver phone) {
        assertTrue(DeepLinkRouter.handleScheme((Home) phone.top(), "ttacg://taskhall", true));
        HomeTask hall = phone.waitFor(HomeTask.class);
        phone.run(300);
        return hall;
    }

    private static android.webkit.WebView systemView(HomeTask hall) {
        BridgeWebView view = hall.getView().findViewById(R.id.webView);
        return (android.webkit.WebView) view.getView();
    }

    private static ShadowWebView web(HomeTask hall) {
        return shadowOf(systemView(hall));
    }

    /** The web view shown on top. */
    private static ShadowWebView shownWeb(AppDriver phone) {
        com.tencent.smtt.sdk.WebView view = findWebView(phone.activity.getWindow().getDecorView());
        return shadowOf((android.webkit.WebView) view.getView());
    }

    /** A web view as a phone's: the bridge's injected javascript: urls leave its url the page's (Robolectric's takes them). */
    @Implements(android.webkit.WebView.class)
    public static class PhoneWebView extends ShadowWebView {
        private String pageUrl;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            if (!url.startsWith("javascript:")) {
                pageUrl = url;
            }
        }

        @Implementation
        @Override
        protected String getUrl() {
            return pageUrl;
        }
    }

    /** From the task hall, a reading task of 5 s and two pages (a link ttacg://read with taskType 2) on news/0.html. */
    private AppDriver startPagedReadingTask() {
        AppDriver phone = signedIn(AppDriver.phone());
        HomeTask hall = openTaskHall(phone);
        pageFinished(hall);
        assertTrue(web(hall).getWebViewClient().shouldOverrideUrlLoading(systemView(hall), "ttacg://read?url="
                + Uri.encode(StubServer.baseUrl() + "news/0.html") + "&duration=5&taskId=" + READ_TASK
                + "&reward=150&rewardType=1&taskType=2"));
        phone.waitFor(BrowserReadTask.class);
        return phone;
    }

    /** The user follows a link on the page shown on top, and it loads. */
    private static void readPage(AppDriver phone, String url) {
        android.webkit.WebView view = (android.webkit.WebView) findWebView(phone.activity.getWindow().getDecorView()).getView();
        view.loadUrl(url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }

    private static com.tencent.smtt.sdk.WebView findWebView(View view) {
        if (view instanceof com.tencent.smtt.sdk.WebView && view.isShown()) {
            return (com.tencent.smtt.sdk.WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                com.tencent.smtt.sdk.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page has loaded: the web view's client hears it, and the bridge delivers what waited. */
    private static void pageFinished(HomeTask hall) {
        web(hall).getWebViewClient().onPageFinished(systemView(hall), web(hall).getLastLoadedUrl());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * What the page's WebViewJavascriptBridge.send({func, params}, callback) hands to the app's JavaScript interface;
     * callbackId null for a message without a callback.
     */
    private static void send(HomeTask hall, String callbackId, String func, String... params) throws Exception {
        JSONObject data = new JSONObject().put("func", func);
        JSONObject values = new JSONObject();
        for (int i = 0; i < params.length; i += 2) {
            values.put(params[i], params[i + 1]);
        }
        data.put("params", values);
        JSONObject message = new JSONObject().put("data", data);
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        Object receiver = web(hall).getJavascriptInterface("__base_bridge__");
        Method post = receiver.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(receiver, message.toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The last message the app handed to the page's bridge: {responseId, responseData} for an answer. */
    private static JSONObject lastAnswer(HomeTask hall) throws Exception {
        String script = web(hall).getLastLoadedUrl();
        JSONObject message = message(script);
        assertNotNull(script, message);
        return message;
    }

    /** Lets up to ms pass until the app answers the page's message with this callback id. */
    private JSONObject awaitAnswer(HomeTask hall, String callbackId, long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            JSONObject message = message(web(hall).getLastLoadedUrl());
            if (message != null && callbackId.equals(message.optString("responseId"))) {
                return message;
            }
            phone.run(100);
        }
        throw new AssertionError("no answer to " + callbackId + "; last: " + web(hall).getLastLoadedUrl());
    }

    private static JSONObject message(String script) throws Exception {
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        if (script == null || !script.startsWith(prefix)) {
            return null;
        }
        String quoted = script.substring(prefix.length(), script.length() - 2);
        return new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
    }

    private static String text(AppDriver phone, int id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    /** The titles of the task rows on screen, top to bottom. */
    private static List<String> titles(AppDriver phone) {
        ((androidx.recyclerview.widget.RecyclerView) phone.view(R.id.song_task_recycler)).scrollToPosition(0);
        phone.run(50);
        List<String> titles = new ArrayList<>();
        for (View row : rows(phone)) {
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static List<View> rows(AppDriver phone) {
        ViewGroup list = phone.view(R.id.song_task_recycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The action button of the task row with this title, scrolled into view. */
    private static TextView action(AppDriver phone, String title) {
        return row(phone, title).findViewById(R.id.action);
    }

    /** The count shown on the task row with this title. */
    private static String progress(AppDriver phone, String title) {
        return ((TextView) row(phone, title).findViewById(R.id.progress_text)).getText().toString();
    }

    private static View row(AppDriver phone, String title) {
        androidx.recyclerview.widget.RecyclerView list = phone.view(R.id.song_task_recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            phone.run(50);
            for (View row : rows(phone)) {
                if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no task " + title + " in " + titles(phone));
    }

    private static VmTaskDailyList.Task task(int id, int state) {
        VmTaskDailyList.Task task = new VmTaskDailyList.Task();
        task.taskId = id;
        task.state = state;
        return task;
    }

    /** The phone's calendar: one writable calendar; events are kept in memory. */
    public static class PhoneCalendar extends ContentProvider {
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            if (uri.getPath().startsWith("/calendars")) {
                cursor.addRow(new Object[]{1L});
            } else if (uri.getPath().startsWith("/events")) {
                for (ContentValues event : events) {
                    if (args != null && args.length > 0 && args[0].equals(event.getAsString("_id"))) {
                        cursor.addRow(new Object[]{event.getAsLong("_id")});
                    }
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/events")) {
                ContentValues event = new ContentValues(values);
                event.put("_id", (long) events.size() + 1);
                events.add(event);
                return ContentUris.withAppendedId(uri, events.size());
            }
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            long id = ContentUris.parseId(uri);
            return events.removeIf(event -> event.getAsLong("_id") == id) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
