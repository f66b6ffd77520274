package com.wy.ttacg.news;

import android.os.Bundle;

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
     * url is put into the arguments only here, so this fragment has to be made through newInstance.
     * onInit then reads it back and loads that url into the web view.
     */
    public static NewsDetail newInstance(String url) {
        NewsDetail fragment = new NewsDetail();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInit() {
        getDefaultToolbar();
        webView = findView(R.id.web_view);
        url = getArguments().getString("url");
        webView.loadUrl(url);
    }

    @Override
    public int layoutId() {
        return R.layout.news_detail;
    }
}
