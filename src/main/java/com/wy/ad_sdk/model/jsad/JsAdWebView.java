/*
 * A bridge web view that loads an ad through a script page in a two-step handshake. loadAd(adId,
 * callback) stores the callback and opens the page with device and app ids in the query. The page
 * signals its start by navigating to the jsInit scheme; a ready state makes this view ask the
 * script for an ad. The script's bridge reply fills ad and adType and calls onAdLoad. After that,
 * report(type) forwards events to the script and, for adType 1, also fires the ad's own tracking
 * URLs.
 */
package com.wy.ad_sdk.model.jsad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.callback.AdLoadCallback;
import com.wy.ad_sdk.scheme.SchemeParser;
import com.wy.ad_sdk.js.JsBridgeData;
import com.wy.ad_sdk.loader.SdkLoaderAd;
import com.wy.ad_sdk.utils.CollectionUtils;
import com.wy.ad_sdk.utils.JsonUtils;
import com.wy.ad_sdk.utils.Md5Utils;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.view.jsbridge.BridgeHandler;
import com.wy.ad_sdk.view.jsbridge.BridgeWebView;
import com.wy.ad_sdk.view.jsbridge.BridgeWebViewClient;
import com.wy.ad_sdk.view.jsbridge.CallBackFunction;

import java.util.HashMap;

public class JsAdWebView extends BridgeWebView {

    /**
     * The page navigates here with a state param once its script is up; shouldOverrideUrlLoading
     * compares it with the scheme that SchemeParser.parse returns.
     */
    public static final String AD_INIT = "adsdk://jsInit";
    public static final String AD_ACTION = "adsdk://ad-action";

    /**
     * Event codes for report(): every code is forwarded to the page, but only 3 to 7 have their
     * own tracking branches there.
     */
    public static final int ACTION_EXPOSURE = 3;
    public static final int ACTION_CLICK = 4;
    public static final int ACTION_DOWNLOAD_START = 5;
    public static final int ACTION_DOWNLOAD_FINISH = 6;
    public static final int ACTION_DOWNLOAD_INSTALL = 7;
    public static final int ACTION_DOWNLOAD_OPEN = 8;
    public static final int ACTION_OPEN_JUMP = 10;
    private long startTime;
    /**
     * Set by the bridge loadAd reply; report() reads its eventTracking directly, so report needs a
     * successful load first.
     */
    private JsAdData ad;
    private AdLoadCallback adCallBack;
    /**
     * From the reply's adType param, falling back to 1; 1 is the only value that makes report()
     * fire tracking URLs itself.
     */
    private int adType;

    public JsAdWebView(Context context) {
        super(context);
        init();
    }

    public JsAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JsAdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the Context-only constructor; the touch listener returns false, so touches still
     * reach the web view for normal handling.
     */
    private void init() {
        startTime = System.currentTimeMillis();
        setWebChromeClient();
        setWebViewClient();
        registerJsHandler();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    protected void setWebChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
            }

        });
    }

    protected void setWebViewClient() {
        // BridgeWebViewClient handles the bridge's own URLs in its super calls; this subclass adds
        // only the jsInit check on top.
        setWebViewClient(new BridgeWebViewClient(this) {
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                if (!StringUtils.isEmpty(s)) {
                    HashMap<String, String> paramMap = new HashMap<>();
                    String scheme = SchemeParser.parse(s, paramMap);
                    switch (scheme) {
                        case AD_INIT:
                            // init return
                            int state = Integer.parseInt(paramMap.get("state"));
                            // State 1 means the page script is ready, so the ad is requested over
                            // the bridge; any other state ends the load through onAdFail.
                            if (state == 1) {
                                loadAd();
                            } else {
                                adCallBack.onAdFail("js init fail");
                            }
                            // Returning true stops the web view from trying to load the custom
                            // scheme; every other URL falls through to the bridge client.
                            return true;
                        default:
                            break;
                    }
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
    }

    public JsAdData getAd() {
        return ad;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Must run before the page can answer, since both the jsInit branch and the bridge handler
     * call adCallBack. The query carries UA, MAC, Android ID, OAID, IMEI, the host app id and
     * adId.
     */
    public void loadAd(String adId, AdLoadCallback adCallBack) {
        this.adCallBack = adCallBack;
        AdSdkManager.getInstance().isDebugMode();
        loadUrl("https://api.adsdk.example/ad-js.html?ua=" + AdSdkManager.getInstance().getUserProperty().getUa()
                + "&mac=" + AdSdkManager.getInstance().getUserProperty().getMac()
                + "&androidID=" + AdSdkManager.getInstance().getUserProperty().getAndroidId()
                + "&oaId=" + AdSdkManager.getInstance().getUserProperty().getOaid()
                + "&imei=" + AdSdkManager.getInstance().getUserProperty().getImei()
                + "&cAppId=" + AdSdkManager.getInstance().getAppId() + "&appId=" + adId
        );
    }

    protected void registerJsHandler() {
        registerHandler(new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Only func "loadAd" is acted on; any other func is ignored and the
                // CallBackFunction is never called.
                JsBridgeData bridgeData = JsBridgeData.toModel(data);
                switch (bridgeData.func) {
                    case "loadAd":
                        // The ad arrives as a JSON string in param "data" and is parsed into
                        // JsAdData with the SDK's shared Gson instance.
                        String adJson = (String) bridgeData.getParam("data");
                        if (!StringUtils.isEmpty(adJson)) {
                            ad = JsonUtils.getGson().fromJson(adJson, JsAdData.class);
                            try {
                                // For example, "2" gives adType 2, so report() only forwards
                                // events to the page. A missing param, a param that is not a
                                // String, or text such as "x" throws and is caught, giving 1.
                                adType = Integer.parseInt((String) bridgeData.getParam("adType"));
                            } catch (Exception e) {
                                adType = 1;
                            }
                            // The callback gets this view itself, so callers read the ad through
                            // getAd() and getAdType().
                            adCallBack.onAdLoad(JsAdWebView.this);
                        } else {
                            adCallBack.onAdFail("get js ad fail");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 通知js初始化已完成
    private void loadAd() {
        // Second step of the handshake: asks the page script for the ad, and the answer comes back
        // through the handler in registerJsHandler.
        JsBridgeData data = new JsBridgeData("loadAd");
        callHandler(data.toJson());
    }

    // 上报事件
    public void report(int type) {
        // The page hears of every event first, whatever adType is.
        JsBridgeData data = new JsBridgeData("report");
        data.put("type", type);
        callHandler(data.toJson());

        // 自己上报
        if (getAdType() == 1) {
            // 曝光
            if (type == 3) {
                // Needs ad set by a successful load; each list is used only after its parent
                // objects are non-null and the list is non-empty.
                if (ad.eventTracking != null && ad.eventTracking.exposure != null && CollectionUtils.isNotEmpty(ad.eventTracking.exposure.urls)) {
                    for (String url : ad.eventTracking.exposure.urls) {
                        if (url.contains("__IMEI2__")) {
                            // replaceAll treats the placeholder as a regex, but it has no special
                            // characters, so every "__IMEI2__" becomes the value Md5Utils.encrypt
                            // returns for the IMEI.
                            url = url.replaceAll("__IMEI2__", Md5Utils.encrypt(AdSdkManager.getInstance().getUserProperty().getImei()));
                        }
                        // Each URL, rewritten or not, goes out in list order through
                        // SdkLoaderAd.adTrack.
                        SdkLoaderAd.getInstance().adTrack(url);
                    }
                }
            }
            // 点击
            if (type == 4) {
                if (ad.eventTracking != null && ad.eventTracking.click != null && CollectionUtils.isNotEmpty(ad.eventTracking.click.urls)) {
                    for (String url : ad.eventTracking.click.urls) {
                        if (url.contains("__IMEI2__")) {
                            // Same IMEI placeholder rule as for exposure.
                            url = url.replaceAll("__IMEI2__", Md5Utils.encrypt(AdSdkManager.getInstance().getUserProperty().getImei()));
                        }
                        SdkLoaderAd.getInstance().adTrack(url);
                    }
                }
            }
            // 下载开始
            if (type == 5) {
                if (ad.eventTracking != null && ad.eventTracking.startDownload != null && CollectionUtils.isNotEmpty(ad.eventTracking.startDownload.urls)) {
                    for (String url : ad.eventTracking.startDownload.urls) {
                        if (url.contains("__ACTION__")) {
                            // Download events fill "__ACTION__" with a fixed code per event: 30 on
                            // start, 31 on finish, 32 on install. For example, "a=__ACTION__" is
                            // sent as "a=30" when a download starts.
                            url = url.replaceAll("__ACTION__", "30");
                        }
                        SdkLoaderAd.getInstance().adTrack(url);
                    }
                }
            }
            // 下载完成
            if (type == 6) {
                if (ad.eventTracking != null && ad.eventTracking.finishDownload != null && CollectionUtils.isNotEmpty(ad.eventTracking.finishDownload.urls)) {
                    for (String url : ad.eventTracking.finishDownload.urls) {
                        if (url.contains("__ACTION__")) {
                            // Finish uses 31 in place of "__ACTION__".
                            url = url.replaceAll("__ACTION__", "31");
                        }
                        SdkLoaderAd.getInstance().adTrack(url);
                    }
                }
            }
            // 下载安装完成
            if (type == 7) {
                if (ad.eventTracking != null && ad.eventTracking.finishInstall != null && CollectionUtils.isNotEmpty(ad.eventTracking.finishInstall.urls)) {
                    for (String url : ad.eventTracking.finishInstall.urls) {
                        if (url.contains("__ACTION__")) {
                            // Install uses 32 in place of "__ACTION__".
                            url = url.replaceAll("__ACTION__", "32");
                        }
                        SdkLoaderAd.getInstance().adTrack(url);
                    }
                }
            }
        }
    }
}
