package com.wy.ad_sdk.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wy.ad_sdk.R;
import com.wy.ad_sdk.utils.StringUtils;
import com.wy.ad_sdk.utils.Ui;
import com.wy.ad_sdk.view.jsbridge.BridgeWebView;
import com.wy.ad_sdk.view.jsbridge.BridgeWebViewClient;

/**
 * Browser page: the title bar of BaseActivity over a BridgeWebView that fills vBodyView (a
 * RelativeLayout, so subclasses can pin views to its bottom). The "url" extra, when given, is
 * loaded after onInit(). The title bar also holds a close button (id actionbar_close) that stays
 * hidden and unset; subclasses that want it look it up and set it up themselves (closeView).
 */
public abstract class BrowserBaseActivity extends BaseActivity {
    protected BridgeWebView webView;
    protected View closeView;
    protected ViewGroup vBodyView;
    protected String url;

    @Override
    protected int layoutId() {
        return 0;
    }

    @Override
    protected void initContent() {
        TextView close = new TextView(this);
        close.setId(R.id.actionbar_close);
        close.setText("关闭");
        close.setTextColor(Color.parseColor("#333333"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        close.setGravity(Gravity.CENTER);
        close.setVisibility(View.GONE);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(Ui.dpToPx(this, 48), ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.leftMargin = Ui.dpToPx(this, 44);
        titleBar.addView(close, closeParams);

        vBodyView = new RelativeLayout(this);
        container.addView(vBodyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = new BridgeWebView(this);
        vBodyView.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return BrowserBaseActivity.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                BrowserBaseActivity.this.onPageFinished(view, StringUtils.isEmpty(title) ? url : title);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!BrowserBaseActivity.this.onReceivedTitle(view, title)) {
                    titleView.setText(title);
                }
            }
        });

        url = getIntent().getStringExtra("url");
        onInit();
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("url"))) {
            webView.loadUrl(url);
        }
    }

    /**
     * Runs once the web view is set up, before the "url" extra is loaded.
     */
    protected void onInit() {
    }

    /**
     * @return true when the page must not load the url itself
     */
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    /**
     * Called when a page has loaded, with its title (its url when it has none).
     *
     * @return true when handled
     */
    public boolean onPageFinished(WebView view, String title) {
        return false;
    }

    /**
     * @return true when the subclass has set the title bar text itself
     */
    public boolean onReceivedTitle(WebView view, String title) {
        return false;
    }

    /**
     * Back steps back in the page history, and leaves on the first page.
     */
    protected void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            vBodyView.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
