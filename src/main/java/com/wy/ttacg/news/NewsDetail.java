package com.wy.ttacg.news;

import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.wy.ttacg.R;

/**
 * Shows a news article in a web view.
 */
public class NewsDetail extends BaseFragment {
    public BridgeWebView webView;
    private String url;

    /**
     * url is set only here, so this fragment has to be made through newInstance. onInit then loads
     * that url into the web view.
     */
    public static NewsDetail newInstance(String url) {
        NewsDetail fragment = new NewsDetail();
        fragment.url = url;
        return fragment;
    }

    @Override
    public void onInit() {
        getDefaultToolbar();
        webView = (BridgeWebView) findView(R.id.web_view);
        webView.loadUrl(url);
    }

    @Override
    public int layoutId() {
        return R.layout.news_detail;
    }
}
