/*
 * Activity that receives WeChat SDK callbacks, passes each request or response to every handler in
 * a static list, then closes itself. Handlers register and unregister through the static methods
 * and stay registered across activity instances until they are removed.
 */
package com.wy.ttacg.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static List<IWXAPIEventHandler> handlers = new ArrayList<>();

    /**
     * Adding a handler that is already in the list does nothing, and the result is true either
     * way.
     */
    public static boolean add(IWXAPIEventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
        return true;
    }


    public static boolean remove(IWXAPIEventHandler handler) {
        return handlers.remove(handler);
    }

    public static boolean removeAll() {
        handlers.clear();
        return true;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        for (IWXAPIEventHandler handler : handlers) {
            if (handler == null) {
                remove(null);
            } else {
                handler.onReq(baseReq);
            }
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        for (IWXAPIEventHandler handler : handlers) {
            if (handler == null) {
                remove(null);
            } else {
                handler.onResp(baseResp);
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the launching intent to the SDK with this activity as the handler, which leads to
        // onReq or onResp.
        WxAuthManager.getInstance().getApi().handleIntent(getIntent(), this);
    }
}
