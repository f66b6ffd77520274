package com.wy.ad_sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wy.ad_sdk.AdLibrary;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.activity.DownLoadTaskActivity;
import com.wy.ad_sdk.app.AppAd;
import com.wy.ad_sdk.broadcast.ReceiverApps;
import com.wy.ad_sdk.model.task.AdDownLoadTaskConfig;
import com.wy.ad_sdk.model.task.AdDownLoadTaskData;
import com.wy.ad_sdk.model.task.DownLoadTask;
import com.wy.ad_sdk.service.AppActivateService;
import com.wy.ad_sdk.utils.ActionCallback;
import com.wy.ad_sdk.view.ApkTaskDialog;
import com.wy.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The download-task page (DownLoadTaskActivity), opened as its only opener in the code opens
 * it: the notification the activation watch (AppActivateService) posts while it watches an app
 * just installed. The library is started as the app's AdHelper starts it, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadTaskJobsTest {

    private static final String GAME = "com.example.stubgame";

    private String accessKey;
    private ServiceController<AppActivateService> watch;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        accessKey = StubServer.newUser();
        AdLibrary.start(accessKey);
    }

    @After
    public void tearDown() {
        if (watch != null) {
            watch.destroy();
        }
    }

    /**
     * The watch's notification opens the page, which lists the server's app to open again today;
     * a tap explains the trial and opens the app, and back after the trial time the page claims
     * the wake-up reward, which the server credits, and says so.
     */
    @Test
    public void notificationOpensTheTaskPageWhoseTrialIsRewarded() {
        ActivityController<DownLoadTaskActivity> page = openFromNotification();
        View row = wakeUpRow(page.get());
        assertNotNull(AdLibrary.find(row, "签到领奖"));
        assertNotNull(AdLibrary.find(row, "试玩30秒领取奖励"));
        assertNotNull(AdLibrary.find(row, "50金币"));
        long gold = StubServer.goldOf(accessKey);

        startTrial(page, row);
        idle(Duration.ofSeconds(31));
        page.resume();
        idle(Duration.ofSeconds(1));
        AdLibrary.waitFor("the wake-up reward", () -> StubServer.goldOf(accessKey) == gold + 50);
        AdLibrary.waitFor("the reward dialog", () -> AdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "+50金币") != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Back before the trial time is up, the page asks for a new trial and claims nothing. */
    @Test
    public void trialCutShortIsNotRewarded() {
        ActivityController<DownLoadTaskActivity> page = openFromNotification();
        View row = wakeUpRow(page.get());
        long gold = StubServer.goldOf(accessKey);

        startTrial(page, row);
        idle(Duration.ofSeconds(10));
        page.resume();
        idle(Duration.ofSeconds(1));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertNotNull(AdLibrary.find(retry.getWindow().getDecorView(), "时长不足，请重新试玩"));
        assertEquals(0, StubServer.requests("ap-business/reward"));
        assertEquals(gold, StubServer.goldOf(accessKey));
    }

    /**
     * The install-task dialog: back before the trial time is up asks for a new trial, and the new
     * trial needs its own full time; back before that asks again and claims nothing.
     */
    @Test
    public void dialogRetriedTrialNeedsItsOwnFullTime() {
        installLaunchable(GAME);
        AdLibrary.waitFor("the download-task settings", () -> AdDownLoadTaskData.getInstance().getConfig() != null);
        DownLoadTask task = new DownLoadTask();
        task.pkgName = GAME;
        task.createTime = System.currentTimeMillis();
        task.config = new AdDownLoadTaskConfig.Config();
        task.config.timeout = 3600;
        ApkTaskDialog dialog = new ApkTaskDialog(Robolectric.buildActivity(Activity.class).setup().get(), task);
        dialog.show();
        dialog.findViewById(R.id.tv_button_apk_task).performClick();
        idle(Duration.ofSeconds(10));
        dialog.onWindowFocusChanged(true);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotNull(AdLibrary.find(retry.getWindow().getDecorView(), "时长不足，请重新试玩"));

        AdLibrary.find(retry.getWindow().getDecorView(), "重新试玩").performClick();
        idle(Duration.ofSeconds(21));
        dialog.onWindowFocusChanged(true);
        dialog.onWindowFocusChanged(true);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(retry, again);
        assertNotNull(AdLibrary.find(again.getWindow().getDecorView(), "时长不足，请重新试玩"));
        assertEquals(0, StubServer.requests("ap-business/reward"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * An app just installed from a download task starts the activation watch; its foreground
     * notification's content intent opens the page.
     */
    private ActivityController<DownLoadTaskActivity> openFromNotification() {
        Application app = RuntimeEnvironment.getApplication();
        installLaunchable(GAME);
        // the download-task settings, which the library fetches at its start
        AdLibrary.waitFor("the download-task settings", () -> AdDownLoadTaskData.getInstance().getConfig() != null);

        ReceiverApps.addApp(new InstalledApp(GAME));
        new ReceiverApps().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", GAME, null)));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppActivateService.class.getName(), start.getComponent().getClassName());
        watch = Robolectric.buildService(AppActivateService.class, start).create();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(110);
        assertNotNull("the watch's notification", shown);
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DownLoadTaskActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(DownLoadTaskActivity.class, opened).setup();
    }

    private static View wakeUpRow(DownLoadTaskActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_task_detail);
        AdLibrary.waitFor("the task list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(0);
    }

    /** A tap on the row explains the trial; its button opens the app and the page goes behind it. */
    private static void startTrial(ActivityController<DownLoadTaskActivity> page, View row) {
        row.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(AdLibrary.find(tip.getWindow().getDecorView(), "试玩30秒即可获得奖励"));
        AdLibrary.find(tip.getWindow().getDecorView(), "知道了").performClick();
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GAME, launched.getComponent().getPackageName());
        page.pause();
    }

    private static void installLaunchable(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static void idle(Duration time) {
        for (long second = 0; second < time.getSeconds(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** An app waiting for its install, as the library's download tasks hand to ReceiverApps. */
    private static final class InstalledApp implements AppAd {
        private String packageName;

        InstalledApp(String packageName) {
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
        }

        @Override
        public int interval() {
            return 30;
        }

        @Override
        public int source() {
            return 0;
        }

        @Override
        public ActionCallback downloadedCall() {
            return null;
        }
    }
}
