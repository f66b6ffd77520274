/*
 * Sets up the process: onInit loads the persisted User into the static user field, creates the
 * notification channel, lowers Glide's memory use and registers ActivityLifecycleTracker. userId,
 * mobile, isAnonymous, isRestrict and logout all read that shared field through user(), so they
 * need onInit to have run and clearUser not to have nulled it. initApiEnv picks the network
 * environment from a stored preference. finish releases process-wide helpers without touching the
 * user.
 */
package com.wy.ttacg.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import com.android.base.application.AppInfo;
import com.android.base.application.BaseApp;
import com.android.base.helper.Logger;
import com.android.base.helper.Pref;
import com.android.base.helper.SessionState;
import com.android.base.net.NetConfig;
import com.android.base.net.RetrofitManager;
import com.android.base.permission.PermissionHelper;
import com.android.base.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.wy.ttacg.support.LocationHelper;
import com.wy.ttacg.support.SoundPlayer;

import okhttp3.logging.HttpLoggingInterceptor;

public class App extends BaseApp {

    public static User user;
    public static long createTime = System.currentTimeMillis();

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getApplicationId() {
        return "com.wy.ttacg";
    }

    @Override
    public String buglyAppId() {
        return AppInfo.getInstance().getBuglyAppId();
    }

    public static void finish() {
        PermissionHelper.clearCallbacks();
        SoundPlayer.getInstance().release();
        SessionState.getInstance().clear();
        LocationHelper.getInstance().clearListeners();
    }

    @Override
    protected void onInit() {

        AppInfo.initializer.init();

        // loadFromPref returns a blank User when nothing is stored, so user is non-null after
        // onInit.
        user = User.loadFromPref();
        ensureNotificationChannel();


        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);
        System.currentTimeMillis();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    @Override
    protected void initApiEnv() {
        String apiEnv = Pref.getString("apiEnv");
        // A missing or blank stored value falls back to production.
        if (StringUtils.isBlank(apiEnv)) {
            NetConfig.setEnv("production");
        } else {
            NetConfig.setEnv(apiEnv);
        }
    }

    @Override
    protected void clearUser() {
        user = null;
    }

    private void ensureNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) BaseApp.instance().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // Looking the channel up first means repeated launches create it only once; the id and
            // visible name are the same string. Channels exist only from API 26, hence the version
            // check.
            NotificationChannel channel = manager.getNotificationChannel("dragon_notifycation");

            if (channel == null) {
                manager.createNotificationChannel(new NotificationChannel("dragon_notifycation", "dragon_notifycation",
                        NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    public static void setShowLog(boolean showLog) {
        Logger.setEnabled(showLog);

        HttpLoggingInterceptor interceptor = RetrofitManager.getInstance()
                .getLoggingInterceptor();
        // BODY logs full requests and responses and NONE turns HTTP logging off, matching the
        // Logger switch above.
        interceptor.setLevel(showLog ? HttpLoggingInterceptor.Level.BODY :
                HttpLoggingInterceptor.Level.NONE);
    }

    public static Resources resources() {
        return BaseApp.instance().getResources();
    }
    public static String userId() {
        return user().getUserId();
    }

    public static String mobile() {
        return user().getMobile();
    }

    /**
     * @return 当前是否为匿名用户
     */
    public static boolean isAnonymous() {
        // Any user without a wxCode counts as anonymous, even one logged in with an access key.
        return StringUtils.isBlank(user().getWxCode());
    }

    public static User user() {
        return user;
    }

    public static boolean isRestrict() {
        return user().isRestricted();
    }

    public static void logout() {
        // clearSession blanks credentials and forgets the stored copy, but user still points at
        // the same object, so the static helpers keep working after logout and isAnonymous then
        // returns true.
        user().clearSession();
        Pref.edit().remove("lbs_dayOfYear").apply();
        Pref.edit().remove("upload_apps_dayOfYear").apply();
        SessionState.getInstance().clear();
    }

}
