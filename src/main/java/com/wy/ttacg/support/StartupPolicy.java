/*
 * Decides startup behaviour from the "ui_status" preference, the build channel name and the app's
 * restriction flags. A true "ui_status" switches off normal UI; the channel and start checks both
 * depend on it.
 */
package com.wy.ttacg.support;

import com.android.base.device.DeviceInfo;
import com.android.base.helper.Pref;
import com.android.base.utils.StringUtils;
import com.wy.ttacg.application.App;
import com.wy.ttacg.remote.model.VmConf;

public class StartupPolicy {

    public static boolean isNormalUi() {
        // A missing preference counts as false, so normal UI is the default.
        return !Pref.getBoolean("ui_status", false);
    }

    public static boolean isCgdrChannel() {
        return (StringUtils.contentEquals(DeviceInfo.channelName, "cgdroppo")
                || StringUtils.contentEquals(DeviceInfo.channelName, "cgdrvivo")
                || StringUtils.contentEquals(DeviceInfo.channelName, "cgdrhuawei")
                || StringUtils.contentEquals(DeviceInfo.channelName, "cgdrxiaomi")
                || StringUtils.contentEquals(DeviceInfo.channelName, "cgdr360")) && isNormalUi();
    }

    public static boolean isStartAllowed() {
        // Requires "ui_status" true and blocks start only when the app is restricted and the
        // loaded VmConf also sets isRestrictedStart.
        return !isNormalUi() && !(App.isRestrict() && VmConf.load().isRestrictedStart);
    }
}
