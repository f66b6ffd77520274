/*
 * Carries one JavaScript bridge message as a function name, an optional path and a map of
 * parameters, and converts it to and from JSON through the shared Gson instance. A page request is
 * parsed with toModel, then action dispatches on func. For getDeviceInfo it builds a fresh reply
 * object from the SDK's user property and passes that object's JSON to the bridge callback.
 */
package com.wy.ad_sdk.js;

import android.app.Activity;
import android.os.Build;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.hit.UserProperty;
import com.wy.ad_sdk.utils.JsonUtils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.view.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeData {

    public JsBridgeData() {
    }

    public JsBridgeData(String func) {
        this.func = func;
    }

    public String path;
    public String func;
    /**
     * Created lazily by put, so it stays null until the first entry is added, and getParam returns
     * null until then.
     */
    private Map<String, Object> params;

    /**
     * Replies only when the SDK has a user property; when that is null the callback is never
     * invoked, so the page gets no answer. The reply's func is getDeviceInfo and every value goes
     * into its params map.
     */
    private void getUserDeviceInfo(CallBackFunction callBackFunction) {
        final UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        if (userProperty == null)
            return;

        JsBridgeData jsBridgeData = new JsBridgeData(JsData.ActionNames.getDeviceInfo);
        jsBridgeData.put("app_name", AdSdkManager.getInstance().getAppName());
        jsBridgeData.put("bundle", userProperty.getVestPackge());
        jsBridgeData.put("version", userProperty.getAppVersion());
        jsBridgeData.put("accessKey", AdSdkManager.getInstance().getAccessKey());
        jsBridgeData.put("ipv4", userProperty.getIp());
        // Longitude comes first, joined by a comma: lon 116.4 and lat 39.9 give "116.4,39.9".
        jsBridgeData.put("gps", userProperty.getLon() + "," + userProperty.getLat());
        jsBridgeData.put("network", userProperty.getNetwork_type());
        jsBridgeData.put("imei", userProperty.getImei());
        jsBridgeData.put("channelId", userProperty.getActiveChannel());
        jsBridgeData.put("device", android.os.Build.MODEL);
        jsBridgeData.put("appId", userProperty.getAppid());
        jsBridgeData.put("brand", android.os.Build.BRAND);
        jsBridgeData.put("romVersion", android.os.Build.VERSION.SDK_INT);
        jsBridgeData.put("osVersion", android.os.Build.VERSION.RELEASE);
        jsBridgeData.put("deviceId", userProperty.getDevice_id());

        jsBridgeData.put("env", AdSdkManager.getInstance().isDebugMode() ? "debug" : "release");
        jsBridgeData.put("uid", userProperty.getUserid());
        callBackFunction.onCallBack(jsBridgeData.toJson());
    }

    /**
     * Returns null instead of throwing when Gson cannot turn json into cls.
     */
    public static <M> M toModel(String json, Class<M> cls) {
        try {
            M m = JsonUtils.getGson().fromJson(json, cls);
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On a parse failure it returns an empty instance with no func and no params, rather than
     * null.
     */
    public static JsBridgeData toModel(String json) {
        try {
            JsBridgeData m = JsonUtils.getGson().fromJson(json, JsBridgeData.class);
            return m;
        } catch (Exception e) {
            return new JsBridgeData();
        }
    }

    /**
     * Only getDeviceInfo is handled; any other func does nothing. The result goes through
     * callBackFunction, not a return value.
     */
    public <F extends Activity> void action(F context, CallBackFunction callBackFunction, JsBridgeData data, boolean isVideoWeb) {
        if (StringUtils.isEmpty(this.func))
            return;
        switch (this.func) {
            case JsData.ActionNames.getDeviceInfo:
                getUserDeviceInfo(callBackFunction);
                break;
        }
    }

    public Object getParam(String key) {
        if (this.params != null) {
            return this.params.get(key);
        }
        return null;
    }

    /**
     * Adds or overwrites one parameter and returns this, so calls chain as in getUserDeviceInfo.
     */
    public JsBridgeData put(String key, Object object) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, object);
        return this;
    }

    /**
     * Serializes this object itself, so the JSON is built from its own fields func, path and
     * params; an exception yields an empty string.
     */
    public String toJson() {
        try {
            return JsonUtils.getGson().toJson(this);
        } catch (Exception e) {
            return "";
        }
    }
}
