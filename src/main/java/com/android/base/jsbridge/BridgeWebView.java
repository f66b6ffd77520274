package com.android.base.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * X5 WebView with a JavaScript bridge. The page gets window.WebViewJavascriptBridge with
 * init(handler), send(data, callback), callHandler(name, data, callback) and registerHandler(name,
 * handler), and a "WebViewJavascriptBridgeReady" event on document once it is there.
 * <p>
 * Messages are JSON objects {data, callbackId, responseId, responseData, handlerName}. Page to app:
 * through a JavaScript interface, handled on the main thread by the default handler, whose
 * JsCallback answers the page's callback. App to page: callHandler(data) hands data to the handler
 * the page gave init(); messages sent before the page has loaded wait until it has.
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    private static final String INTERFACE = "__base_bridge__";
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},receiveQueue=[],uid=1,messageHandler;"
            + "function doSend(msg,cb){if(cb){var id='cb_'+(uid++)+'_'+Date.now();callbacks[id]=cb;msg.callbackId=id;}"
            + "window." + INTERFACE + ".postMessage(JSON.stringify(msg));}"
            + "function dispatch(json){setTimeout(function(){var m=JSON.parse(json),respond;"
            + "if(m.responseId){var f=callbacks[m.responseId];if(f){delete callbacks[m.responseId];f(m.responseData);}return;}"
            + "if(m.callbackId){var cid=m.callbackId;respond=function(d){doSend({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:messageHandler;if(h){h(m.data,respond);}},0);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){messageHandler=h;var q=receiveQueue;receiveQueue=null;"
            + "for(var i=0;q&&i<q.length;i++){dispatch(q[i]);}},"
            + "send:function(data,cb){doSend({data:data},cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){doSend({handlerName:name,data:data},cb);},"
            + "_handleMessageFromNative:function(json){if(receiveQueue){receiveQueue.push(json);}else{dispatch(json);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<JSONObject> startupMessages = new ArrayList<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsReceiver(), INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Handles what the page sends with WebViewJavascriptBridge.send(...).
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Sends data to the handler the page registered with WebViewJavascriptBridge.init(...).
     */
    public void callHandler(String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
        } catch (JSONException ignored) {
        }
        queueMessage(message);
    }

    /**
     * Called by BridgeWebViewClient when a page has loaded: installs the bridge script and sends
     * what waited for it.
     */
    void onBridgePageFinished() {
        loadUrl("javascript:" + BRIDGE_JS);
        List<JSONObject> waiting;
        synchronized (this) {
            waiting = startupMessages;
            startupMessages = null;
        }
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    private synchronized void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        final String json = JSONObject.quote(message.toString());
        final String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + json + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }

    /**
     * One message from the page, on the main thread.
     */
    void handleMessageFromJs(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "bad bridge message: " + json);
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        JsCallback responder = new JsCallback() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException ignored) {
                }
                queueMessage(response);
            }
        };
        if (defaultHandler != null) {
            defaultHandler.handle(dataOf(message), responder);
        }
    }

    private static String dataOf(JSONObject message) {
        Object data = message.opt("data");
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        return data instanceof JSONObject || data instanceof JSONArray ? data.toString() : String.valueOf(data);
    }

    private class JsReceiver {
        @JavascriptInterface
        public void postMessage(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }
}
