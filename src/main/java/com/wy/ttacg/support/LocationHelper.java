/*
 * Tracks the device location through a single shared helper and hands each fix to registered
 * listeners. start() builds or reuses the client, registers the inner listener and applies the
 * options. Each callback either flags failure or stores the coordinates, address and preferences
 * and then stops the client, so one start yields at most one success. Listeners are then notified
 * newest first. Coordinates are static while the other state lives on the single instance.
 */
package com.wy.ttacg.support;

import com.android.base.application.BaseApp;
import com.android.base.helper.Logger;
import com.android.base.helper.Pref;
import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    /**
     * Returns the latitude from the last successful callback, or 0.0 before any has arrived, since
     * static doubles start at zero.
     */
    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    /**
     * Written only by a successful onReceiveLocation, so a later failure leaves the previous fix
     * in place.
     */
    private static double latitude, longitude;

    public static LocationHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts false, so isLocationFailed() reports false until a callback actually fails.
     */
    private boolean locationFailed;

    /**
     * Null until the first successful callback.
     */
    private Address address;
    private LocationClient client = null;
    /**
     * The same listener object is passed to X on every start(), so restarting does not create
     * another listener.
     */
    private BaiduLocationListener locationListener = new BaiduLocationListener();
    /**
     * Listeners are notified from the end of the list, so the most recently added is called first.
     */
    private List<LocationListener> listeners = new ArrayList<>();

    /**
     * 百度定位参数设置
     **/
    private void configureOption() {
        // Dereferences client, so it must run after start() has ensured the client exists.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        option.m(true);
        option.j("bd09ll");//坐标类型：bd09ll（百度经纬度坐标）
        option.q(0);
        option.p(true);
        option.o(true);
        option.l(false);
        option.a(true);
        option.r(300000);// 5分钟
        option.k(false);
        client.setLocOption(option);
    }

    /** 添加监听 **/

    public void addListener(LocationListener listener) {

        // Null and already-registered listeners (by equals) are ignored, so each listener is
        // called at most once per callback.
        if (null != listener && !listeners.contains(listener))
            listeners.add(listener);
    }

    /** 重置客户端 **/
    public void resetClient() {
        // Only drops the reference without calling b0 as stop() does; the next start() builds a
        // new client.
        client = null;
    }

    /** 获取地区信息 **/

    public Address getAddress() {

        return address;
    }

    public boolean isLocationFailed() {
        return locationFailed;
    }

    /** 开始定位 **/
    public LocationHelper start() {
        // Any exception while building or configuring the client is printed and swallowed, and
        // start() still returns this, so callers can chain but are never told of the failure.
        try {

            if (null == client) {
                client = new LocationClient(BaseApp.instance());
            }
            client.X(locationListener);
            configureOption();
            client.a0();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void clearListeners() {
        try {
            if (listeners != null) {
                listeners.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 停止客户端 **/
    public void stop() {
        // A second call does nothing because client is already null; the next start() then
        // constructs a new client.
        if (null != client) {
            client.b0();
            client = null;
        }
    }

    public interface LocationListener {
        /**
         * Return true to be removed after this callback, or false to keep receiving later ones.
         */
        boolean onGetLocation(double latitude, double longitude, boolean failed);
    }

    private LocationHelper() {

    }

    /**
     * The instance is created the first time getInstance() loads this holder class, and the JVM
     * runs class initialisation only once.
     */
    private static class InstanceHolder {
        static LocationHelper instance = new LocationHelper();
    }

    /**
     * Non-static so it can write the enclosing helper's address, failure flag and listener list.
     */
    public class BaiduLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double lat = location.e();
            double lng = location.h();
            int code = location.f();
            // Double.MIN_VALUE is treated as the failure marker; the static coordinates keep their
            // earlier values in that case.
            if (lat == Double.MIN_VALUE) {
                locationFailed = true;
                Logger.d("定位失败, 错误码:", code);
            } else {
                latitude = lat;
                longitude = lng;
                address = location.b();
                locationFailed = false;
                // Stopping after the first success means later fixes need another start().
                LocationHelper.this.stop();
                Logger.log("##== lbs baidu ", latitude, longitude, code,
                                address.j, address.c, address.d,
                                address.f, address.g,
                                "listeners: ", listeners);
                // "lbs" is written only while it still holds the default "0.0,0.0", so the first
                // fix sticks, e.g. 31.2 and 121.5 give "31.2,121.5"; "locCity" is overwritten on
                // every success.
                if(Pref.getString("lbs", "0.0,0.0").equals("0.0,0.0")){
                    Pref.edit().putString("lbs", String.valueOf(latitude + "," + longitude)).apply();
                }
                Pref.edit().putString("locCity", address.d + "").apply();

            }

            // Walking backwards lets a listener be removed without shifting the entries still to
            // be visited.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                LocationListener l = listeners.get(i);
                // The flag comes from code 62 or both coordinates being zero, not from
                // locationFailed: a failure before any success reports 0,0 as failed, but a later
                // failure with another code reports the old coordinates as not failed.
                boolean failed = code == 62 || (latitude == 0 && longitude == 0);
                if (l.onGetLocation(latitude, longitude, failed)) listeners.remove(l);
            }

        }
    }
}
