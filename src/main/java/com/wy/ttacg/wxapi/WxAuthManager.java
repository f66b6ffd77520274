/*
 * Lazily created singleton that owns one WeChat API object. The object is created and registered
 * with the app id on the first getInstance call, and login authorization requests are sent through
 * it.
 */
package com.wy.ttacg.wxapi;

import com.android.base.application.AppInfo;
import com.android.base.application.BaseApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxAuthManager {

    private static IWXAPI api;
    private static WxAuthManager instance;
    public static final String appId = AppInfo.getInstance().getWechatAppId();
    /**
     * Both constants are read when the class loads, so AppInfo and BaseApp must be ready before
     * first use. loginState is sent as the state of each login request.
     */
    public static final String loginState = BaseApp.instance().getApplicationId() + ".wx.login";

    private WxAuthManager() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(BaseApp.instance(), appId, true);
            api.registerApp(appId);
        }
    }

    public static WxAuthManager getInstance() {
        if (instance == null) {
            instance = new WxAuthManager();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void sendLoginRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = loginState;
        api.sendReq(req);
    }
}
