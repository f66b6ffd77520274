/*
 * Builds the common request body. Device, build, app and location fields, the user's access key
 * when present, and a random _ticket are gathered in a map, written into a JSONObject, encrypted
 * with AesBase64Codec, and returned as a map holding only "data". buildBlackBoxParams adds
 * blackBox beside that payload.
 */
package com.wy.ttacg.network;

import android.os.Build;

import androidx.collection.ArrayMap;

import com.android.base.application.AppInfo;
import com.android.base.crypto.AesBase64Codec;
import com.android.base.device.DeviceInfo;
import com.android.base.helper.Pref;
import com.android.base.utils.StringUtils;
import com.coohua.lib_tongdun.TongdunManager;
import com.wy.ttacg.application.App;
import com.wy.ttacg.support.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    /** Collects the common request fields and packs them, encoded, under a single "data" key. */
    public static Map<String, Object> buildParams() {
        Map<String, Object> map = new ArrayMap<>();
        if (!map.containsKey("deviceId")) {
            map.put("deviceId", DeviceInfo.deviceId);
        }
        if (!map.containsKey("brand")) {
            map.put("brand", Build.MANUFACTURER);
        }
        if (!map.containsKey("")) {
            map.put("", "default");
        }
        if (!map.containsKey("appVersion")) {
            map.put("appVersion", "1.0.3");
        }
        if (!map.containsKey("")) {
            map.put("", "android");
        }
        if (!map.containsKey("channel")) {
            map.put("channel", DeviceInfo.channel);
        }
        if (!map.containsKey("romVersion")) {
            map.put("romVersion", "default");
        }

        if (!map.containsKey("osVersion")) {
            map.put("osVersion", Build.VERSION.RELEASE);
        }

        if (!map.containsKey("pkg")) {
            map.put("pkg", "");
        }

        if (!map.containsKey("pkgId")) {
            map.put("pkgId", AppInfo.getInstance().getPkgId());
        }

        if (!map.containsKey("appId")) {
            map.put("appId", AppInfo.getInstance().getAppId());
        }

        if (!map.containsKey("oaid")) {
            // oaid is sent only when a non-empty value is stored in Pref.
            String oaid = Pref.getString("oaid", "");
            if (StringUtils.isNotEmpty(oaid)) {
                map.put("oaid", oaid);
            }

        }
        // Sent as "latitude,longitude"; for example, 30.5 and 114.3 give "30.5,114.3".
        map.put("gps", LocationHelper.getLatitude() + "," + LocationHelper.getLongitude());
        String accessKey;
        // accessKey is left out when there is no user or the key is empty.
        if (App.user() != null) {
            accessKey = App.user().getAccessKey();
            if (StringUtils.isNotEmpty(accessKey)) {
                map.put("accessKey", accessKey);
            }
        }
        map.put("repeat", 1);
        if (App.user() != null) {
            accessKey = App.user().getAccessKey();
            if (StringUtils.isNotEmpty(accessKey)) {
                map.put("accessKey", accessKey);
            }
        }
        // Each call gets a fresh random UUID joined to the device id by an underscore.
        map.put("_ticket", UUID.randomUUID() + "_" + DeviceInfo.deviceId);
        // Every key is copied into one JSON object; a key that throws JSONException is printed and
        // skipped, and the rest are kept.
        List<String> keySet = new ArrayList<>(map.keySet());
        if (keySet != null && keySet.size() > 0) {
            String[] keys = keySet.toArray(new String[0]);
            JSONObject data = new JSONObject();
            for (String key : keys) {
                try {
                    data.put(key, map.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The map is emptied and refilled, so the result is just {"data": Base64 of the
            // encrypted JSON}.
            map.clear();
            map.put("data", AesBase64Codec.encryptBase64(data.toString()));
        }
        return map;
    }

    //blackBox
    public static Map<String, Object> buildBlackBoxParams() {
        // Copies the encrypted map into a HashMap and adds blackBox outside the encrypted payload,
        // using "default" while TongdunManager has none.
        Map<String, Object> data = new HashMap<String, Object>(buildParams());
        data.put("blackBox", StringUtils.isNotEmpty(TongdunManager.blackBox) ? TongdunManager.blackBox : "default");
        return data;
    }
}
