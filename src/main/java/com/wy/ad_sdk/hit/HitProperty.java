/*
 * Collects one analytics event as an event name plus a JSONObject of fields, filled through
 * chained put calls that each return the same builder. On send, the work moves to a background
 * thread. The shared user and device fields are then added after the caller's fields, and name and
 * fields go to SensorsDataAPI.track. Flushing is immediate only when the debug check says so.
 */
package com.wy.ad_sdk.hit;

import com.android.base.crypto.Md5Hash;
import com.android.base.helper.Pref;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.hit.SdkHit.Key;
import com.wy.ad_sdk.loader.HttpManager;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one analytics event. eventName names the event, properties collects the fields, and send()
 * adds the shared user fields before tracking.
 */
public class HitProperty {
    private String eventName;
    private JSONObject properties;


    private HitProperty(String eventName) {
        this.eventName = eventName;
        properties = new JSONObject();
    }

    public static HitProperty hit(String eventName) {
        return new HitProperty(eventName);
    }

    /**
     * Runs at send time after all caller puts, so any caller key with the same name as a default
     * key is overwritten here. With no UserProperty it adds nothing. A JSONException stops the
     * remaining puts but keeps those already made.
     */
    private HitProperty putDefault() {
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        if (userProperty == null){
            return this;
        }
        try {
            properties.put(Key.userId, userProperty.getUserid());
            properties.put(Key.os, userProperty.getOs());
            properties.put(Key.appId, userProperty.getAppid());
            properties.put(Key.anonymous, userProperty.isAnonymous());
            properties.put(Key.filterRegion, userProperty.isFilterRegion());
            properties.put(Key.network_type, userProperty.getNetwork_type());
            properties.put(Key.os_version, userProperty.getOsVersion());
            properties.put(Key.screen_height, userProperty.getScreen_height());
            properties.put(Key.screen_width, userProperty.getScreen_width());
            properties.put(Key.VestPackge, userProperty.getVestPackge());

            properties.put(Key.imei, userProperty.getImei());

            // This is the time putDefault runs on the sending thread, which can be slightly later
            // than the hit call.
            properties.put(Key.timestampClient, System.currentTimeMillis());
            properties.put(Key.appVersion, userProperty.getAppVersion());
            properties.put(Key.channel, userProperty.getActiveChannel());
            properties.put(Key.product, userProperty.getProduct());
            properties.put("oaid", AdSdkManager.getInstance().getUserProperty().getOaid());
            properties.put("loc",Pref.getString("lbs"));
            properties.put("app_num",Pref.getInt("app_num",0));
            properties.put("secondAdConfig","1");
            // For AdData events with a stored check string, c_id is the uppercase MD5 hex of
            // timestamp, user id, check string and ecpm joined with no separators, using 0 when
            // ecpm is absent. For example, timestamp 1000, user 7 and ecpm 50 hash the text 10007,
            // then the check string, then 50. The ecpm key must be put before send to take part.
            if (this.eventName != null && this.eventName.equals("AdData") && StringUtils.isNotEmpty(Pref.getString("checkStr"))){
                String md5 = Md5Hash.md5Hex(properties.getLong(Key.timestampClient) + "" + userProperty.getUserid() + Pref.getString("checkStr")+(properties.has("ecpm")?properties.getInt("ecpm"):0)).toUpperCase();
                properties.put("c_id",md5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;

    }


    /**
     * Each put overload stores the value under the key and replaces any earlier value. A
     * JSONException is printed and swallowed, so the chain continues without that key.
     */
    public HitProperty put(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public HitProperty put(String key, int value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public HitProperty put(String key, short value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public HitProperty put(String key, long value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * JSONObject rejects NaN and infinite doubles by throwing, so such a value is silently dropped
     * here.
     */
    public HitProperty put(String key, double value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Accepts any value JSONObject can hold, such as nested objects or arrays.
     */
    public HitProperty put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns at once. Defaults are added and tracking happens later on a background thread, so
     * puts made after this call may or may not be included.
     */
    public void send() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                send(HttpManager.isDebugable(AdSdkManager.getInstance().getContext()));//测试环境下，发送一次直接flush。
            }
        });
    }


    /**
     * Callers can use this directly to stay on the current thread and choose flushing themselves.
     * If sharedInstance returns null, the event is dropped without a trace.
     */
    public void send(boolean flush) {
        this.putDefault();

        SensorsDataAPI dataAPI = SensorsDataAPI.sharedInstance(AdSdkManager.getInstance().getContext());
        if (null == dataAPI){
            return;
        }
        dataAPI.track(eventName, properties);

        // Without a flush, the time of upload is left to SensorsDataAPI.
        if (flush) {
            dataAPI.flush();
        }
    }

}
