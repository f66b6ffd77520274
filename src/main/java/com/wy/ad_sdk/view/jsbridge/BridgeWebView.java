package com.wy.ad_sdk.view.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.wy.ad_sdk.utils.JsonUtils;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * X5 web view with a one-handler JSON message bridge.
 * <p>
 * Page to app: the page calls {@code window.AdSdkBridge.send(json)}; the registered BridgeHandler
 * receives it on the main thread, and a reply given to its CallBackFunction goes back like any
 * other app-to-page message.
 * <p>
 * App to page: {@link #callHandler(String)} calls the page's global function
 * {@code window.onAdSdkMessage(json)}. Messages sent while a page is still loading are held and
 * delivered in order once it has finished loading (BridgeWebViewClient reports both events).
 */
public class BridgeWebView extends WebView {
    /**
     * Name of the object the page calls to send a message.
     */
    public static final String JS_INTERFACE = "AdSdkBridge";
    /**
     * Global page function that receives the app's messages.
     */
    public static final String JS_RECEIVER = "onAdSdkMessage";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> pendingMessages = new ArrayList<>();
    private boolean pageReady;
    private BridgeHandler bridgeHandler;
    private OnScrollChangedListener onScrollChangedListener;

    public BridgeWebView(Context context) {
        super(context);
        initBridge();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBridge();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBridge();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initBridge() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsReceiver(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Sets the one handler for messages from the page; a later call replaces it.
     */
    public void registerHandler(BridgeHandler handler) {
        this.bridgeHandler = handler;
    }

    /**
     * Sends a JSON message to the page. Empty messages are dropped.
     */
    public void callHandler(final String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callHandler(json);
                }
            });
            return;
        }
        if (!pageReady) {
            pendingMessages.add(json);
            return;
        }
        dispatchToPage(json);
    }

    private void dispatchToPage(String json) {
        // Gson writes the message as a quoted, escaped JavaScript string literal.
        String literal = JsonUtils.getGson().toJson(json);
        evaluateJavascript("window." + JS_RECEIVER + " && window." + JS_RECEIVER + "(" + literal + ");", null);
    }

    /**
     * A new page is loading: later messages wait for it.
     */
    void onBridgePageStarted() {
        pageReady = false;
    }

    /**
     * The page has loaded: held messages are delivered in the order they were sent.
     */
    void onBridgePageFinished() {
        pageReady = true;
        List<String> messages = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (String message : messages) {
            dispatchToPage(message);
        }
    }

    private void onMessageFromPage(String data) {
        if (bridgeHandler == null) {
            return;
        }
        bridgeHandler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String reply) {
                callHandler(reply);
            }
        });
    }

    /**
     * Reports the page's scroll position. The X5 view scrolls its inner view, so the position is
     * taken from the X5 callback client, which then hands every event on unchanged.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
        setWebViewCallbackClient(listener == null ? null : new ScrollCallbackClient());
    }

    @Override
    public void destroy() {
        bridgeHandler = null;
        onScrollChangedListener = null;
        pendingMessages.clear();
        mainHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Object exposed to the page as {@link #JS_INTERFACE}. Its calls arrive on a background thread
     * and are moved to the main thread.
     */
    private class JsReceiver {
        @JavascriptInterface
        public void send(final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onMessageFromPage(data);
                }
            });
        }
    }

    private class ScrollCallbackClient implements WebViewCallbackClient {
        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return super_onTouchEvent(event);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return super_dispatchTouchEvent(event);
        }

        @Override
        public void computeScroll(View view) {
            super_computeScroll();
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return super_onInterceptTouchEvent(event);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            super_onScrollChanged(l, t, oldl, oldt);
            if (onScrollChangedListener != null) {
                onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
            }
        }

        @Override
        public void invalidate() {
        }
    }
}
