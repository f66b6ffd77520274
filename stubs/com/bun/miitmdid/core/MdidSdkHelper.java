// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core), which is not served here.
// There is no OAID service on this machine, so the id handed on is Android's own: Settings.Secure.ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Returned when an id was handed to the listener. */
    private static final int RESULT_OK = 0;
    /** Returned when the device gives no id; the listener is told isSupport == false and gets no supplier. */
    private static final int RESULT_UNSUPPORTED = 1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            if (listener != null) {
                listener.OnSupport(false, null);
            }
            return RESULT_UNSUPPORTED;
        }
        final String oaid = id;
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return RESULT_OK;
    }
}
