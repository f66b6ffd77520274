// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi). The real SDK needs the WeChat app,
// which no machine here has, so the project uses this stand-in instead (see LocalWXAPI).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
