package com.wy.ad_sdk.tbs;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.wy.ad_sdk.callback.AdListenerAdapter;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.config.AdConfigData;
import com.wy.ad_sdk.js.JsBridgeData;
import com.wy.ad_sdk.model.jsad.JsAdWebView;
import com.wy.ad_sdk.scheme.SchemeParser;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.view.jsbridge.BridgeHandler;
import com.wy.ad_sdk.view.jsbridge.BridgeWebView;
import com.wy.ad_sdk.view.jsbridge.BridgeWebViewClient;
import com.wy.ad_sdk.view.jsbridge.CallBackFunction;

import java.util.HashMap;

/**
 * Web template ad (type 1027) shown in an X5 bridge web view. It loads the configured tbsUrl; the
 * page answers by navigating to adsdk://tbsInit with state 1 (ad ready) or any other state (no
 * ad). Afterwards the page reports exposure and click with the "report" message and a type of
 * JsAdWebView.ACTION_EXPOSURE or ACTION_CLICK; a tap on the view also counts as a click.
 */
public class TBSAd extends BridgeWebView {
    private static final String TBS_INIT = "adsdk://tbsInit";

    private AdListenerAdapter listener;
    private AdLoadCallback<TBSAd> loadCallback;
    private boolean shown;

    public TBSAd(Activity activity) {
        super(activity);
        setWebViewClient(new BridgeWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (StringUtils.isNotEmpty(url)) {
                    HashMap<String, String> params = new HashMap<>();
                    if (TBS_INIT.equals(SchemeParser.parse(url, params))) {
                        onInit("1".equals(params.get("state")));
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        registerHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridgeData bridgeData = JsBridgeData.toModel(data);
                if (!"report".equals(bridgeData.func) || listener == null) {
                    return;
                }
                Object type = bridgeData.getParam("type");
                int action = type instanceof Number ? ((Number) type).intValue() : 0;
                if (action == JsAdWebView.ACTION_EXPOSURE) {
                    notifyShow();
                } else if (action == JsAdWebView.ACTION_CLICK) {
                    listener.onAdClick(TBSAd.this);
                }
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onAdClick(TBSAd.this);
                }
                return false;
            }
        });
    }

    public void loadAd(AdLoadCallback<TBSAd> callback) {
        this.loadCallback = callback;
        String url = AdConfigData.getInstance().getConfig() == null ? null : AdConfigData.getInstance().getConfig().tbsUrl;
        if (StringUtils.isEmpty(url)) {
            callback.onAdFail("tbs url is empty");
            return;
        }
        loadUrl(url);
    }

    private void onInit(boolean ready) {
        if (loadCallback == null) {
            return;
        }
        AdLoadCallback<TBSAd> callback = loadCallback;
        loadCallback = null;
        if (ready) {
            callback.onAdLoad(this);
        } else {
            callback.onAdFail("tbs init fail");
        }
    }

    public void setImageAdListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * Moves the view into parent, filling it, and counts that as the ad being shown.
     */
    public void addToParent(ViewGroup parent) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notifyShow();
    }

    private void notifyShow() {
        if (!shown && listener != null) {
            shown = true;
            listener.onAdShow();
        }
    }
}
