/*
 * Holds the logged-in account and persists it as one object through Pref, keyed by the class name.
 * The constructor is private, so loadFromPref is the only way to get one. login sets the account
 * fields, derives userId from the access key, tags crash reports, binds push and saves. Setters
 * change only memory, so callers call remember() to persist. clearSession blanks the credentials
 * and removes the stored copy.
 */
package com.wy.ttacg.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.helper.Pref;
import com.android.base.utils.StringUtils;
import com.coohua.pushsdk.core.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.wy.ttacg.support.ImageLoader;
import com.wy.ttacg.support.SignUtil;

import java.util.Locale;

public class User implements Pref.Rememberable {

    private String accessKey;
    private String userId;
    private long createTime;
    private String mobile;
    private boolean isRestricted = true;// 当前用户是否被限制活动 默认是true
    private String photoUrl;
    private String nickName;
    private String wxCode;
    /**
     * Gold balance, as last shown by the top bar.
     */
    private long balance;

    private User() {
    }

    static User loadFromPref() {
        User user = Pref.restore(User.class);
        return user == null ? new User() : user;
    }

    public void login(String accessKey, String mobile, String photoUrl, String nickName, long createTime, boolean isRestricted) {
        // userId is the second "_"-separated part of the key: "ab_123_x" gives "123". A key
        // without "_" throws ArrayIndexOutOfBoundsException before anything is saved.
        this.userId = accessKey.split("_")[1];
        this.nickName = nickName;
        this.mobile = mobile;
        this.photoUrl = photoUrl;
        this.accessKey = accessKey;
        this.createTime = createTime;
        this.isRestricted = isRestricted;
        // Skipped when that part is empty, e.g. "ab__x".
        if (StringUtils.isNotEmpty(userId)) {
            CrashReport.setUserId(userId);
        }
        bindPush();
        // Saved last, once every field is set, so the stored copy matches memory.
        remember();
    }

    public void bindPush() {
        PushManager.bindAll(BaseApp.instance(), userId, "1.0.3");
    }

    public void clearSession() {
        clearCredentials();
        // mobile, createTime, isRestricted and balance stay in memory; only the stored copy is
        // dropped.
        Pref.forget(this);
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * @return 用户显示名称
     */
    public String getDisplayName() {
        return StringUtils.isNotEmpty(nickName) ? nickName : userId;
    }

    @Override
    public String key() {
        return User.class.getName();
    }

    public String getNickName() {
        return nickName;
    }

    public String getBalance() {
        // login never sets balance, so this reads "0" until setBalance is called.
        return String.valueOf(balance);
    }

    /**
     * The key the task page gets as baseKey: the same signature sent as the "base-key" header.
     */
    public String getBaseKey() {
        return SignUtil.buildSign();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getWxCode() {
        return wxCode;
    }

    public boolean isRestricted() {
        return isRestricted;
    }

    public void clearCredentials() {
        userId = null;
        accessKey = null;
        photoUrl = null;
        nickName = null;
        wxCode = null;
    }

    public Pref.Rememberable remember() {
        return Pref.save(this);
    }

    public User loadPhoto(ImageView target) {
        if (StringUtils.isNotEmpty(photoUrl)) {
            ImageLoader.intoContext(target.getContext(), photoUrl, target, false);
        }
        return this;
    }

    public User showInviteCode(TextView target) {
        if (target.getVisibility() == View.GONE) {
            target.setVisibility(View.VISIBLE);
        }
        // The invite code shown is the user id; a null id prints "null".
        target.setText(String.format(Locale.CHINA, "邀请码: %s", userId));
        return this;
    }

    public User showNickName(TextView target) {
        target.setText(nickName);
        return this;
    }


    public User setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        // Unlike login, an empty or null key is accepted and leaves userId unchanged; a non-empty
        // key without "_" still throws.
        if (StringUtils.isNotEmpty(accessKey)) {
            this.userId = accessKey.split("_")[1];
        }
        return this;
    }

    public User setBalance(long balance) {
        this.balance = balance;
        return this;
    }

    public User setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public User setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    public User setWxCode(String wxCode) {
        this.wxCode = wxCode;
        return this;
    }
}
