package com.wy.ttacg.support_tech.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.ConnectionChecker;
import com.android.base.helper.ToolbarHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.helper.download.DownloadHelper;
import com.android.base.jsbridge.BridgeWebView;
import com.android.base.jsbridge.BridgeWebViewClient;
import com.android.base.utils.StringUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.support.DeepLinkRouter;
import com.wy.ttacg.support.StartupPolicy;
import com.wy.ttacg.support.UrlBuilder;
import com.wy.ttacg.support_tech.browser.js.JsBridgeData;

/**
 * 功能实现最简单的 WebView
 */
public class BrowserManor extends BaseFragment {

    protected BridgeWebView webView;
    private ProgressBar progressBar;
    protected View closeButton;

    /**
     * Starts as an empty string rather than null; newInstance and reloadWithUserParams replace it.
     */
    protected String url = "";
    protected boolean showRightButton;
    private String title;

    /**
     * Passed to DeepLinkRouter.handleScheme on each intercepted navigation; setNeedLogin changes
     * it.
     */
    protected boolean needLogin;
    /**
     * One-shot flag: reloadWithUserParams sets it, and onPageFinished clears it after wiping
     * history for the page whose URL equals url.
     */
    private boolean clearHistoryOnLoad;
    /**
     * Passed as the last argument to each JsBridgeData.dispatch call.
     */
    private JsBridgeData bridgeData;

    /**
     * The toolbar check matters because a subclass may build no toolbar; then back still walks
     * history and pops, but no close button appears.
     */
    protected void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            if (closeButton == null && toolbar != null) {
                closeButton = toolbar.findView(R.id.btn_close);
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(v -> popFragment());
                ViewInflater.show(closeButton);
            }
        } else {
            popFragment();
        }
    }

    protected ToolbarHelper.ToolbarBuilder buildTitleBar() {
        ToolbarHelper.ToolbarBuilder builder = ToolbarHelper.with(this);
        if (StringUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setOnBackClickListener(v -> handleBack());
        if (showRightButton) {
            builder.setOnRightClickListener(v -> onCloseClicked());
        } else {
            builder.hideRightButton();
        }
        return builder;
    }

    /**
     * Hook for the first load that subclasses can override; the null check skips loading once
     * onDestroy has cleared the WebView.
     */
    protected void loadInitialUrl() {
        if (webView != null) webView.loadUrl(url);
    }

    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (StringUtils.isEmpty(title) && toolbar != null && s != null && !s.startsWith("http")) {
                    toolbar.setTitle(s);
                }
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DeepLinkRouter.handleScheme(BrowserManor.this, url, needLogin)) {
                    return true;
                } else if (!DeepLinkRouter.isHttpUrl(url) && !url.startsWith("ne://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The comparison with url is exact, so a page that finishes under a different URL,
                // such as a redirect target, leaves the flag set until a matching page finishes.
                if (clearHistoryOnLoad) {
                    if (StringUtils.contentEquals(s, url)) {
                        BrowserManor.this.webView.clearHistory();
                        clearHistoryOnLoad = false;
                    }
                }
                // The subclass hook runs after any history clearing, so it sees the final
                // back-stack state.
                onPageLoaded(webView, s);
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Callbacks arriving after detach are dropped, because startActivity would fail then.
            if (!isAdded()) return;
            // Exact .apk suffix: a URL such as .../a.apk?x=1 is opened externally instead of being
            // downloaded.
            if (url.endsWith(".apk")) {
                ToastUtil.show("开始下载");
                DownloadHelper.getInstance().download(url);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 页面发来的 js 消息交给 JsBridgeData 分发
        webView.setDefaultHandler((data, function) -> {
            // Each message is parsed and then dispatched with this fragment, the reply function
            // and bridgeData.
            JsBridgeData jsData = JsBridgeData.parse(data);
            jsData.dispatch(BrowserManor.this, function, bridgeData);
        });
    }

    /**
     * 需要时显示重试按钮，点击后重新加载
     */
    private void showRetryButton() {
        // Connectivity is checked only once, at init. When offline, R.id.img serves as a retry
        // control; a tap reloads url only if the device is back online, and otherwise the control
        // stays visible. If the layout lacks that view, the method returns quietly.
        if (ConnectionChecker.get(getContext()).isOffline()) {
            View retryButton = findView(R.id.img);
            if (retryButton == null) return;
            ViewInflater.show(retryButton);
            retryButton.setOnClickListener(v -> {
                if (!ConnectionChecker.get(getContext()).isOffline()) {
                    ViewInflater.hide(retryButton);
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * url must be non-null because contains is called on it. Agreement and privacy URLs become the
     * literal "not found" unless StartupPolicy.isNormalUi() holds; for example, a .../privacy.html
     * URL then loads "not found".
     */
    public static BrowserManor newInstance(String url) {
        BrowserManor f = new BrowserManor();
        if ((url.contains("agreement") || url.contains("privacy")) && !StartupPolicy.isNormalUi()) {
            url = "not found";
        }
        f.url = url;
        f.setDefaultTag();
        return f;
    }

    @Override
    public boolean onBackPressed() {
        handleBack();
        return true;
    }

    @Override
    public void onDestroy() {
        // Cleanup happens in onDestroy rather than onDestroyView, so the WebView reference is kept
        // until the fragment itself is destroyed.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_base_browser;
    }

    @Override
    public void onInit() {
        // The toolbar is built first because handleBack and onReceivedTitle read it; the clients
        // are attached before loadInitialUrl so the first load is routed through them.
        toolbar = buildTitleBar();

        webView = findView(R.id.bridge_webView);
        progressBar = findView(R.id.bridge_progressBar);

        setupWebView();
        loadInitialUrl();
        showRetryButton();
    }

    /**
     * 子类可以重写此方法，实现自己的事件监听逻辑
     */
    protected void onCloseClicked() {
    }

    /**
     * 页面加载完成时回调，子类可以重写此方法
     */
    public void onPageLoaded(WebView webView, String s) {
    }

    /**
     * 在地址上追加 userId 和 accessKey 后重新加载页面
     */
    public void reloadWithUserParams() {
        // Returns early without a live WebView or with an empty url.
        if (webView == null || !StringUtils.isNotEmpty(url)) return;
        UrlBuilder builder = UrlBuilder.from(url);
        // UrlBuilder.replaceParam writes userId and accessKey into url; App.user() must return a
        // user here, or getAccessKey throws.
        builder.replaceParam("userId", App.userId());
        builder.replaceParam("accessKey", App.user().getAccessKey());
        url = builder.getUrl();
        // The flag makes onPageFinished clear back history once this new url finishes, so back
        // cannot return to pages loaded before the rewrite.
        clearHistoryOnLoad = true;
        webView.loadUrl(url);
    }

    /**
     * Returns this for chaining after newInstance; the flag affects only navigations intercepted
     * after it is set.
     */
    public BrowserManor setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }
}
