/*
 * Reads the device OAID through the MIIT SDK, stores it in preferences under "oaid" and hands it
 * to a single listener. The holder's shared instance is the SDK listener, so setListener should
 * run before init for OnSupport to reach it.
 */
package com.wy.ttacg.support_tech.oaid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.base.helper.Pref;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {

    // 提供给外部的回调接口
    public interface OaidCallback {
        void onIdsAvailable(@NonNull String oaid);
    }

    public static MiitHelper getInstance() {
        return MiitHelper.InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        static MiitHelper INSTANCE = new MiitHelper();
    }

    private OaidCallback listener;

    // 最终调用获取oaid-sdk的方法
    private int initMdidSdk(Context context) {
        // Returns InitSdk's code unchanged; this instance is registered to receive OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null)
            return;

        // Errors from reading or saving the OAID are printed, and the listener is then not called.
        try {
            oaid = supplier.getOAID();
            Pref.edit().putString("oaid", oaid).commit();


            if (listener != null)
                listener.onIdsAvailable(oaid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String oaid = "";

    public int init(Context context) {
        return initMdidSdk(context);
    }

    public void setListener(OaidCallback listener) {
        this.listener = listener;
    }
}
