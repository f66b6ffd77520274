package com.wy.ad_sdk.activity;

import com.tencent.smtt.sdk.WebView;
import com.wy.ad_sdk.callback.ProgressCallback;
import com.wy.ad_sdk.helper.ObjectCache;
import com.wy.ad_sdk.js.JsBridgeData;
import com.wy.ad_sdk.view.jsbridge.BridgeHandler;
import com.wy.ad_sdk.view.jsbridge.CallBackFunction;

/**
 * H5 task page started by AdSdkManager.startH5Task (extras taskType and url). The page is loaded in
 * the bridge web view and its bridge requests are answered through JsBridgeData.action. The
 * caller's ProgressCallback ("readTaskCall") is told onStart once the task page has loaded.
 */
public class H5TaskActivity extends BrowserBaseActivity {
    private boolean started;

    @Override
    protected void onInit() {
        super.onInit();
        webView.registerHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridgeData jsBridgeData = JsBridgeData.toModel(data);
                jsBridgeData.action(H5TaskActivity.this, function, jsBridgeData, false);
            }
        });
    }

    @Override
    public boolean onPageFinished(WebView view, String title) {
        if (!started) {
            started = true;
            ProgressCallback call = (ProgressCallback) ObjectCache.getInstance().get("readTaskCall");
            if (call != null) {
                call.onStart();
            }
        }
        return super.onPageFinished(view, title);
    }
}
