// Stand-in for the WeChat open SDK's IWXAPI implementation (com.tencent.mm.opensdk.openapi). The real SDK hands a
// sign-in request to the WeChat app, which no machine here has; this one plays the app's part:
// - isWXAppInstalled() asks the package manager for the WeChat package, as a real check would;
// - sendReq(SendAuth.Req) answers, when WeChat is installed and the request has a scope, by starting the calling app's
//   own <package>.wxapi.WXEntryActivity with a SendAuth.Resp (errCode 0, a fresh random code, the request's state);
// - handleIntent(intent, handler) reads that answer back from the intent and hands it to handler.onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;

class LocalWXAPI implements IWXAPI {
    private static final String TAG = "LocalWXAPI";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_TYPE = "_wxstub_type";
    private static final String EXTRA_ERR_CODE = "_wxstub_errCode";
    private static final String EXTRA_CODE = "_wxstub_code";
    private static final String EXTRA_STATE = "_wxstub_state";
    private static final String TYPE_AUTH = "auth";

    private static final SecureRandom random = new SecureRandom();

    private final Context context;
    private String appId;

    LocalWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        if (TextUtils.isEmpty(auth.scope) || !isWXAppInstalled()) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent()
                .setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_TYPE, TYPE_AUTH)
                .putExtra(EXTRA_ERR_CODE, 0)
                .putExtra(EXTRA_CODE, freshCode())
                .putExtra(EXTRA_STATE, auth.state);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "sendReq for " + appId + ": no WXEntryActivity in " + pkg, e);
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !TYPE_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }

    private static String freshCode() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder code = new StringBuilder(32);
        for (byte b : bytes) {
            code.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return code.toString();
    }
}
