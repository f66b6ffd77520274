/*
 * Appends query parameters to a URL string through chained calls, then returns the result from
 * getUrl. from puts the url into one static instance, and the add methods append key=value pairs
 * to it. addCommonParams collects device, app, user, location and policy values in one pass. Each
 * from call reuses the same object, so read a result with getUrl before the next from call
 * overwrites it.
 */
package com.wy.ttacg.support;

import android.os.Build;
import android.text.TextUtils;

import com.android.base.application.AppInfo;
import com.android.base.device.DeviceInfo;
import com.android.base.helper.Pref;
import com.android.base.net.NetConfig;
import com.wy.ttacg.application.App;

public class UrlBuilder {

    /**
     * Created on the first from call and kept for every later one.
     */
    private static UrlBuilder instance;
    private String url;

    private UrlBuilder(String url) {
        this.url = url;
    }

    private UrlBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    // A single shared instance is reused; each call replaces its url.
    public static UrlBuilder from(String url) {
        if (instance == null) {
            instance = new UrlBuilder(url);
        } else {
            instance.setUrl(url);
        }
        return instance;
    }

    public UrlBuilder addIntParam(String key, int value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    // Skips null values and pairs that are already present in the url.
    public UrlBuilder addParam(String key, String value) {
        if (value == null) {
            return this;
        }
        if (!url.contains(key + "=" + value)) {
            // The first pair is joined with ? and later ones with &. For example, "h/p" plus a=1
            // and then b=2 gives "h/p?a=1&b=2". Keys and values are appended without URL encoding.
            if (url.contains("?")) {
                url += "&" + key + "=" + value;
            } else {
                url += "?" + key + "=" + value;
            }
        }
        return this;
    }

    public UrlBuilder addAccessKey() {
        addParam("accessKey", App.user().getAccessKey());
        return this;
    }

    public UrlBuilder addBrand() {
        addParam("brand", Build.MANUFACTURER);
        return this;
    }

    public UrlBuilder addChannel() {
        addParam("channel", DeviceInfo.channel);
        return this;
    }

    /**
     * Appends the shared set in a fixed order, each through addParam, so null values and pairs
     * already present are skipped. oaid falls back to an empty string, and gps is latitude and
     * longitude joined by a comma.
     */
    public UrlBuilder addCommonParams() {
        addDeviceId();
        addBrand();
        addAppVersion();
        addOs();
        addChannel();
        addRom();
        addOsVersion();
        addAccessKey();
        addUserId();
        addEnv();
        addPkg();
        addParam("oaid", Pref.getString("oaid", ""));
        addIntParam("immersion", 1);
        addIntParam("appId", AppInfo.getInstance().getAppId());
        addIntParam("pkgId", AppInfo.getInstance().getPkgId());
        addParam("gps", LocationHelper.getLatitude() + "," + LocationHelper.getLongitude());
        // Both flags are 1 when their StartupPolicy check returns false, and 0 when it returns
        // true.
        addIntParam("isPassAndMarket", !StartupPolicy.isCgdrChannel() ? 1 : 0);
        addIntParam("isPass", !StartupPolicy.isNormalUi() ? 1 : 0);
        return this;
    }

    public UrlBuilder addDeviceId() {
        addParam("deviceId", DeviceInfo.deviceId);
        return this;
    }

    public UrlBuilder addEnv() {
        addParam("env", NetConfig.getEnv());
        return this;
    }

    public UrlBuilder addOs() {
        addParam("os", "android");
        return this;
    }

    public UrlBuilder addOsVersion() {
        addParam("osVersion", Build.VERSION.RELEASE);
        return this;
    }

    public UrlBuilder addPkg() {
        addParam("pkg", "com.wy.ttacg");
        return this;
    }

    public UrlBuilder addPkgId() {
        addIntParam("pkgId", AppInfo.getInstance().getPkgId());
        return this;
    }

    public UrlBuilder addRom() {
        addParam("rom", "default");
        return this;
    }

    public UrlBuilder addUserId() {
        addParam("userId", App.userId());
        return this;
    }

    public UrlBuilder addAppVersion() {
        addParam("appVersion", DeviceInfo.versionName);
        return this;
    }

    public UrlBuilder replaceParam(String paramName, String paramValue) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(paramName)) {
            // paramName is treated as a regex, and each "name=" up to the next & becomes
            // name=paramValue. For example, "p?a=1&b=2" with ("a", "9") gives "p?a=9&b=2". An
            // absent name adds nothing.
            url = url.replaceAll("(" + paramName + "=[^&]*)", paramName + "=" + paramValue);
        }
        return this;
    }

    public String getUrl() {
        return url;
    }
}
