/*
 * Holds the action names that a bridge message's func is compared against; of these,
 * JsBridgeData.action handles only getDeviceInfo.
 */
package com.wy.ad_sdk.js;

public class JsData {
    public static class ActionNames {
        public static final String report = "report";

        public static final String loadAd = "loadAd";

        public static final String getDeviceInfo = "getDeviceInfo";        //获取用户信息

        public static final String getTbsData = "getTbsData";        //获取tbs

        public static final String tbsOpen = "tbsOpen";

        public static final String tbsInstall = "tbsInstall";
    }
}
