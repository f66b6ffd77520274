/*
 * Keeps the user, app and device attributes that HitData and HitProperty attach to events. The
 * values come from a Builder, plus OS version, screen size and model read once at construction. A
 * few setters change user fields later. The constructor schedules a config init one second later
 * on the calling thread's Looper. The user agent and MAC address are worked out on demand and
 * cached in fields.
 */
package com.wy.ad_sdk.hit;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.net.NetworkInterface;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserProperty {

    private long userid; //用户Id
    private String os; // 系统名字如 android
    private String appid; // app id
    private String vestPackge; // app Packge

    private boolean anonymous;
    // 用于过滤用户
    private boolean filterRegion;
    private String osVersion; // 系统版本

    private int screen_height;
    private int screen_width;


    private String model;
    private String ip;
    private String imsi;
    private String mac;
    private String androidId;
    private String device_id;
    private String imei;
    private String oaid;

    private int cellId;
    private int lac;
    /**
     * app版本号
     */
    private String appVersion;
    /**
     * 渠道id
     */
    private String activeChannel;

    private String network_type;

    private String production;//产品线
    private Double lon;//经度
    private Double lat;//纬度
    private int pkgId;//产品ID

    /**
     * Volatile, so a value written on the main thread by ua() is visible to the background threads
     * that later read it.
     */
    private volatile String ua;

    /**
     * Set while a main-thread WebView creation is queued, so off-main callers queue at most one at
     * a time. It is cleared in a finally block even if creation throws.
     */
    private final transient AtomicBoolean uaRequested = new AtomicBoolean(false);

    private String limitCity;

    public String getLimitCity() {
        return limitCity;
    }



    private int adVideoTime;

    public int getAdVideoTime() {
        return adVideoTime;
    }

    public int getPkgId() {
        return pkgId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImsi() {
        return imsi;
    }

    /**
     * Goes through getMacAddress, so the first successful call fills and caches mac.
     */
    public String getMac() {
        return getMacAddress();
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getDevice_id() {

        return device_id;
    }

    public String getImei() {
        return imei;

    }

    public String getIp() {
        StringUtils.isEmpty(ip);
        return ip;
    }


    @SuppressLint("MissingPermission")
    public UserProperty(Builder builder) {
        os = "android";
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Needs AdSdkManager to hold a context before build() is called. Screen size is captured
        // once, so later changes are not seen.
        DisplayMetrics dm = AdSdkManager.getInstance().getContext().getResources().getDisplayMetrics();
        screen_height = dm.heightPixels;
        screen_width = dm.widthPixels;
        model = android.os.Build.MODEL;

        this.activeChannel = builder.activeChannel;
        this.appid = builder.appid;
        this.anonymous = builder.anonymous;
        this.filterRegion = builder.filterRegion;
        this.userid = builder.userid;
        this.vestPackge = builder.vestPackge;
        this.production = builder.production;
        this.lon = builder.lon;
        this.lat = builder.lat;
        this.oaid = builder.oaid;
        this.pkgId = builder.pkgId;
        this.adVideoTime = builder.videoAdTime;
        this.limitCity = builder.limitCity;

        // The no-argument Handler binds to the calling thread's Looper and throws on a thread
        // without one, so build() must run on a Looper thread. After 1000 ms, the runnable starts
        // AdConfigData.initConfig on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                getIp();
                AdConfigData.getInstance().initConfig();
            }
        },1000);

    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }


    public String getProduct() {
        return production;
    }

    public long getUserid() {
        return userid;
    }

    public String getOs() {
        return os;
    }


    /**
     * Returns 1 or 0 instead of a boolean, so callers such as HitData can store it straight into
     * int fields.
     */
    public int isAnonymous() {
         return anonymous ? 1 : 0;
    }

    /**
     * Uses the same 1 or 0 mapping as isAnonymous.
     */
    public int isFilterRegion(){
        return filterRegion ? 1 : 0;
    }

    public String getNetwork_type() {
        // A null or empty network type is reported as wifi.
        if (StringUtils.isEmpty(network_type)) {
            return "wifi";
        }
        return network_type;
    }

    public int getCellId() {
        return cellId;
    }

    public int getLac() {
        return lac;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }


    public int getScreen_height() {
        return screen_height;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public String getAppid() {
        return appid;
    }

    public String getActiveChannel() {
        return activeChannel;
    }

    public String getVestPackge() {
        return vestPackge;
    }


    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVestPackge(String vestPackge) {
        this.vestPackge = vestPackge;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setFilterRegion(boolean filterRegion) {
        this.filterRegion = filterRegion;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setActiveChannel(String activeChannel) {
        this.activeChannel = activeChannel;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }


    /**
     * Collects the values the constructor copies. Anything never set stays null, false or 0 in the
     * built object, and each setter returns the builder for chaining.
     */
    public static class Builder {
        private String activeChannel;
        private String appid;
        private boolean anonymous;
        private boolean filterRegion;
        private long userid;
        private int pkgId;
        private String vestPackge;
        private String production;
        private Double lat;
        private Double lon;
        private String oaid;
        private int videoAdTime;
        private String limitCity;


        public Builder(){}



        public Builder setUserid(long id) {
            this.userid = id;
            return this;
        }

        public Builder setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder setProduct(String production) {
            this.production = production;
            return this;
        }

        public Builder setAnonymous(boolean isAnonymous) {
            this.anonymous = isAnonymous;
            return this;
        }

        public Builder setFilterRegion(boolean isFilterRegion) {
            this.filterRegion = isFilterRegion;
            return this;
        }

        public Builder setActiveChannel(String channel) {
            this.activeChannel = channel;
            return this;
        }
        public Builder setLimitCity(String city) {
            this.limitCity = city;
            return this;
        }

        public Builder setVestPackge(String vestPackge) {
            this.vestPackge = vestPackge;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        /**
         * Carries the constructor's needs: a context in AdSdkManager and a calling thread with a
         * Looper.
         */
        public UserProperty build() {
            return new UserProperty(this);
        }


        /**
         * Longitude comes from index 0 and latitude from index 1, so {120.1, 30.2} gives lon 120.1
         * and lat 30.2. A null array or one shorter than two leaves both unchanged.
         */
        public Builder setLocation(Double[] location) {
            if (location != null && location.length >= 2){
                this.lon = location[0];
                this.lat = location[1];
            }
            return this;
        }

        public Builder setPkgId(int pkgId){
            this.pkgId = pkgId;
            return this;
        }

        public Builder setVideoAdTime(int videoAdTime){
            this.videoAdTime = videoAdTime;
            return this;
        }
    }

    /**
     * Once a non-empty agent is cached, it is returned directly. On the main thread it is read at
     * once from a new WebView. Off the main thread, the first caller queues that work to the main
     * thread and returns the current value, which may be null until the work runs. Other callers
     * skip queuing while a request is pending.
     */
    public String ua() {
        if (StringUtils.isEmpty(ua)) {
            // WebView 只能在主线程创建
            if (Looper.myLooper() == Looper.getMainLooper()){
                ua = new WebView(AdSdkManager.getInstance().getContext()).getSettings().getUserAgentString();
            }else if (uaRequested.compareAndSet(false, true)) {
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override public void accept(Integer integer) throws Exception {
                                try {
                                    WebView webView = new WebView(AdSdkManager.getInstance().getContext());
                                    ua = webView.getSettings().getUserAgentString();
                                } finally {
                                    uaRequested.set(false);
                                }
                            }
                        });
            }

        }

        return ua;
    }

    public String getUa() {
        return ua();
    }

    /**
     * Tries eth1 and then wlan0. If neither interface exists it returns a fixed string, and on any
     * exception it returns the empty string; a null hardware address lands in that exception path.
     * Neither result is cached, so later calls try again.
     */
    public String getMacAddress() {
        if (StringUtils.isNotEmpty(mac)) {
            return mac;
        }
        try {
            StringBuffer sb = new StringBuffer();
            NetworkInterface NIC = NetworkInterface.getByName("eth1");
            if (NIC == null) {
                NIC = NetworkInterface.getByName("wlan0");
            }
            if (NIC == null) {
                return "02:00:00:00:00:02";
            }
            byte[] buf = NIC.getHardwareAddress();
            for (byte b : buf) {
                // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                // shown unsigned. For example, bytes 0x0A and 0xFF build 0A:FF: before the last
                // colon is removed.
                sb.append(String.format("%02X:", b));
            }
            // An empty address gives an empty result. It is stored, but the isNotEmpty check means
            // the next call looks it up again.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            mac = sb.toString();
            return mac;
        } catch (Exception e) {
            return "";
        }
    }

    public String getModel() {
        return model;
    }
}
