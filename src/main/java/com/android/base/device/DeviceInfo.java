/*
 * Static store of device and app identifiers that the rest of the app reads as plain public
 * fields. Each init method fills its own group of fields and can be called on its own.
 * initDeviceIds reads a stored unique id and a MAC address, initTelephonyInfo fills the Android
 * ID, device id, subscriber id, operator and MCC/MNC, and initAppVersion fills the version name
 * and channel. Until the matching init runs, fields keep defaults such as "1.0.0" and "def", or
 * null for mcc, mnc, serial and macAddress.
 */
package com.android.base.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import b.d.a.a.g;

import com.android.base.application.BaseApp;
import com.android.base.helper.UniqueIdHelper;
import com.android.base.utils.StringUtils;

import java.lang.reflect.Field;
import java.net.NetworkInterface;

public class DeviceInfo {
    public static boolean loaded;
    public static boolean inited;
    public static String versionName = "1.0.0";
    public static String channel = "def";
    public static String channelName = "";
    public static String deviceId = "";
    public static String imsi = "";
    public static String androidId = "";
    public static String mcc;
    public static String mnc;
    public static String operatorName = "";
    public static String serial;
    public static String uniqueId = "";

    public static String macAddress;

    /**
     * Tries eth1 first, then wlan0, and writes each byte as two upper-case hex digits followed by
     * a colon, e.g. bytes 0A 1B 2C give "0A:1B:2C:" and then "0A:1B:2C". It returns a fixed
     * address when neither interface exists and an empty string on any exception.
     */
    public static String getMacAddress() {
        try {
            StringBuffer sb = new StringBuffer();
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = networkInterface.getHardwareAddress();
            // getHardwareAddress can return null, and the loop then throws. The catch below turns
            // that into an empty string.
            for (byte b : addr) {
                sb.append(String.format("%02X:", b));
            }
            // Drops the trailing colon. An empty address array leaves the buffer empty and returns
            // "".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static void initDeviceIds(Context context) {
        UniqueIdHelper helper = UniqueIdHelper.with(context);
        // open must come before readId and close after it. The stored id is read through that open
        // helper.
        helper.open();
        uniqueId = helper.readId();
        helper.close();

        macAddress = getMacAddress();
    }

    public static void initTelephonyInfo(Context context) {
        try {
            // Uses the application's content resolver from BaseApp rather than the passed context.
            androidId = Settings.Secure.getString(BaseApp.instance().getContentResolver(), Settings.Secure.ANDROID_ID);

            // 从context获取系统服务，获取电信服务
            TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tele != null) {
                // Above API 28 the Android ID is used as the device id
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    deviceId = Settings.Secure.getString(BaseApp.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    // Reading the device id and subscriber id needs phone-state permission. If
                    // either throws, the rest of the try is skipped and later fields keep their
                    // earlier values.
                    deviceId = tele.getDeviceId();
                }
                imsi = tele.getSubscriberId();
                operatorName = tele.getNetworkOperatorName();
                CellLocation cellLocation = tele.getCellLocation();
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation cellLoc = (GsmCellLocation) cellLocation;
                    cellLoc.getLac();
                    cellLoc.getCid();

                    // MCC is the first three IMSI digits and MNC the next two, e.g. IMSI
                    // 310260000000000 gives mcc "310" and mnc "26". This runs only for a GSM cell,
                    // so on CDMA both stay as they were. An IMSI shorter than five characters
                    // throws and lands in the catch.
                    if (StringUtils.isNotEmpty(imsi)) {
                        mcc = imsi.substring(0, 3);
                        mnc = imsi.substring(3, 5);
                    }
                } else if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaLoc = (CdmaCellLocation) cellLocation;

                    Class<?> clazz = cdmaLoc.getClass();

                    // Reads private fields by reflection. getDeclaredField throws
                    // NoSuchFieldException if the field is absent, and the catch below handles it.
                    Field cidField = clazz.getDeclaredField("mCid");
                    cidField.setAccessible(true);
                    cidField.getInt(cdmaLoc);

                    Field lacField = clazz.getDeclaredField("mLac");
                    lacField.setAccessible(true);
                    lacField.getInt(cdmaLoc);

                    cdmaLoc.getSystemId();
                    cdmaLoc.getNetworkId();
                    cdmaLoc.getBaseStationId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // deviceId can be null here when getDeviceId returned null before the failure. It is
            // reset to empty, while imsi and the operator name stay as last assigned.
            if (deviceId == null) {
                deviceId = "";
            }
        }

    }

    public static void initAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            //得到 AndroidManifest 中的数据
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

            // channel and channelName always receive the same value, and an empty result falls
            // back to "def".
            String tempChannel = g.b(BaseApp.instance());
            if (StringUtils.isEmpty(tempChannel)) {
                tempChannel = "def";
            }
            channel = tempChannel;
            channelName = tempChannel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
