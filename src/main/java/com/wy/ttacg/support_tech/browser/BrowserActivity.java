/*
 * Activity version of the simple browser, started through invoke with a URL and a title passed as
 * intent extras. In onInit it reads the extras, sets the title text view, wires the layout's back
 * button, attaches the clients and loads the URL. Non-http links open in external apps. Downloads
 * of .apk files go to DownloadHelper, and other downloads open an external viewer. Back presses
 * walk page history and finish the activity only when no history remains; onDestroy destroys the
 * WebView before super.onDestroy.
 */
package com.wy.ttacg.support_tech.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.base.controller.BaseActivity;
import com.android.base.controller.ViewBindingHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.helper.download.DownloadHelper;
import com.android.base.webview.BaseWebView;
import com.wy.ttacg.R;
import com.wy.ttacg.support.DeepLinkRouter;

/**
 * 功能实现最简单的 WebView
 */
public class BrowserActivity extends BaseActivity {

    /**
     * Intent extra key for the page URL; the title travels under the literal key "title", which
     * invoke and onInit must keep in sync.
     */
    public static final String AD_URL = "AD_URL";

    protected BaseWebView webView;
    protected ProgressBar progressBar;
    protected View closeButton;

    /**
     * Read from the AD_URL extra in onInit; it is null if the launcher did not supply that extra.
     */
    protected String url;

    private TextView titleView;

    /**
     * Back goes to the previous page while history remains, and the first such step reveals
     * btn_close, which finishes the activity. With no history left, the activity finishes at once.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            // The close button is looked up and wired only once; later back steps reuse it.
            if (closeButton == null) {
                closeButton = findView(R.id.btn_close);
                closeButton.setEnabled(true);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                ViewInflater.show(closeButton);
            }
        } else {
            finish();
        }
    }

    /**
     * A null from is ignored silently. The url and title are stored as extras under the keys that
     * onInit reads back.
     */
    public static void invoke(Activity from, String url, String title) {
        if (from == null) return;
        Intent intent = new Intent(from, BrowserActivity.class);
        intent.putExtra(AD_URL, url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    protected void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar; any lower value shows it again if needed and updates
                // it.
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
                // URLs that DeepLinkRouter.isHttpUrl rejects go to an external app, and the method
                // returns true so the WebView skips them; a missing handler only prints the
                // exception. Http URLs use the default loading.
                if (!DeepLinkRouter.isHttpUrl(url)) {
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
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads reported after the activity is destroyed are ignored, because
                // startActivity would no longer be valid.
                if (isDestroyed()) return;
                // Only URLs that end exactly in .apk use DownloadHelper; a trailing query string
                // sends the URL to an external viewer instead.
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
    public void onBackPressed() {
        // The system back key shares handleBack with the layout's back button, so both walk
        // history first.
        handleBack();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown, and the field is then
        // nulled so later calls skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public int viewId() {
        return R.id.browser_root;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_base_webview;
    }

    @Override
    public void onInit() {
        // The URL must be read before the loadUrl call at the end of onInit.
        url = getIntent().getStringExtra(AD_URL);

        webView = findView(R.id.webView);
        progressBar = findView(R.id.progressBar);

        titleView = findView(R.id.title_tv);
        // If the title extra is missing, setText(null) shows empty text.
        titleView.setText(getIntent().getStringExtra("title"));

        // The layout supplies its own back button, so no toolbar builder is used here.
        View menuBack = findView(R.id.btn_back);
        menuBack.setEnabled(true);
        menuBack.setOnClickListener(v -> handleBack());

        // The clients are attached before loadUrl so that the first navigation is routed through
        // them.
        setupWebView();

        webView.loadUrl(url);
    }

    @Override
    public View createBindingView() {
        return ViewBindingHelper.inflate(this);
    }
}
