/*
 * Base for home tabs that show a web page. It tells the page over the JS bridge when the tab is
 * left or shown again, pausing and resuming the WebView to match. The back key first walks back
 * through the page history, and only when none is left does it ask MainActivity to finish. On the
 * first show no reload message is sent.
 */
package com.wy.ttacg.controller.base;

import com.android.base.utils.Callback;
import com.wy.ttacg.controller.MainActivity;
import com.wy.ttacg.support_tech.browser.BrowserNoActionBar;
import com.wy.ttacg.support_tech.browser.js.JsBridgeData;

public abstract class HomeWebBase extends BrowserNoActionBar {
    /**
     * Starts true so the first onVisible, which comes right after the initial load, does not
     * trigger a reload.
     */
    private boolean firstResume = true;

    private JsBridgeData reloadBridgeData = new JsBridgeData("webReload");
    private JsBridgeData leaveBridgeData = new JsBridgeData("webLeave");

    private Callback callback;


    @Override
    public void onVisible() {
        super.onVisible();

        // reload page when resume
        if (!firstResume && webView != null) {
            webView.onResume();
            webView.callHandler(reloadBridgeData.toJson());
        }

        firstResume = false;

        if (callback != null) callback.invoke();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

        if (webView != null) {
            // The leave message is sent before onPause so the page can handle it while the WebView
            // is still running.
            webView.callHandler(leaveBridgeData.toJson());
            webView.onPause();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((MainActivity) getHostActivity()).tryFinish();
        }

        return true;
    }

    @Override
    public void onInit() {
        // Both flags are set before super.onInit, so they are already in place while the base
        // initialises.
        setSwipeBackEnable(false);
        setNeedLogin(true);

        super.onInit();
    }

}
