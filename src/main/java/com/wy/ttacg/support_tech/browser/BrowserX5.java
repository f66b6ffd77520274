/*
 * Fragment that renders a URL in a Tencent X5WebView with a toolbar and a progress bar. In onInit
 * the toolbar is built, the views are bound, the clients are attached and the stored url is
 * loaded. Navigation to URLs that DeepLinkRouter.isHttpUrl rejects is handed to external apps.
 * Downloads of .apk files go to DownloadHelper, and other downloads open in an external viewer.
 * Back presses walk history first and pop the fragment when no history remains, and a close button
 * appears after the first step back.
 */
package com.wy.ttacg.support_tech.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.LoadingViewHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ToolbarHelper;
import com.android.base.helper.ViewInflater;
import com.android.base.helper.download.DownloadHelper;
import com.android.base.utils.StringUtils;
import com.android.base.x5.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wy.ttacg.R;
import com.wy.ttacg.support.DeepLinkRouter;

/**
 * 腾讯 X5WebView
 */
public class BrowserX5 extends BaseFragment {

    /**
     * These are bound in onInit; webView is nulled in onDestroyView, so later callbacks must not
     * rely on it.
     */
    protected X5WebView webView;
    protected ProgressBar progressBar;
    /**
     * Stays null until handleBack first goes back in history, and is then kept.
     */
    protected View closeButton;

    /**
     * Loaded at the end of onInit, so it must be set before the view is created.
     */
    protected String url;
    protected boolean showRightButton;
    private String title;

    /**
     * Example: with pages A then B loaded, the first back shows A and reveals btn_close, which
     * pops the fragment; the second back pops it directly.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            // The close button is wired only once and depends on the toolbar that onInit built.
            if (closeButton == null) {
                closeButton = toolbar.findView(R.id.btn_close);
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popFragment();
                    }
                });
                ViewInflater.show(closeButton);
            }
        } else {
            popFragment();
        }
    }

    /**
     * The title is applied only when it is non-empty. Back is routed to handleBack, and the right
     * button calls onCloseClicked or is hidden, depending on showRightButton.
     */
    protected ToolbarHelper.ToolbarBuilder buildTitleBar() {
        ToolbarHelper.ToolbarBuilder builder = ToolbarHelper.with(this);
        if (StringUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        if (showRightButton) {
            builder.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClicked();
                }
            });
        } else {
            builder.hideRightButton();
        }
        return builder;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 hides the bar; any other value shows it again if hidden and updates it, so
                // each new load shows progress again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http URLs are sent out as ACTION_VIEW with a new-task flag. If no app can
                // handle the URL, the exception is only printed.
                if (!DeepLinkRouter.isHttpUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true stops the X5 view from trying to load the scheme itself.
                    return true;
                } else {
                    // Http URLs use the default client behaviour, which loads them in place.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads reported after the fragment is detached are ignored, since
                // startActivity would throw then.
                if (!isAdded()) return;
                // Only an exact .apk suffix triggers DownloadHelper; any other URL, including .apk
                // links with a query string, goes to an external viewer.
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
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press so that handleBack alone chooses between going back in history
        // and popping.
        handleBack();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying releases the X5 view, and nulling the field keeps a second call from
        // destroying it again.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_base_x5;
    }

    @Override
    public void onInit() {
        // The toolbar must be built before handleBack can search it for btn_close.
        toolbar = buildTitleBar();

        webView = findView(R.id.x5_webView);
        progressBar = findView(R.id.x5_progressBar);

        // The clients are attached before loadUrl so the first navigation is already routed.
        setupWebView();

        webView.loadUrl(url);
    }

    @Override
    public LoadingViewHelper getBodyHelper() {
        // The loading helper wraps x5_webView_body, is created on first use and is cached.
        if (bodyHelper == null)
            bodyHelper = LoadingViewHelper.from(findView(R.id.x5_webView_body));
        return bodyHelper;
    }

    /**
     * 子类可以重写此方法，实现自己的事件监听逻辑
     */
    protected void onCloseClicked() {
    }
}
