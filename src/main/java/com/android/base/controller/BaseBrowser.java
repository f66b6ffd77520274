/*
 * Shows a URL in an embedded WebView inside a BaseFragment page, with a loading overlay that stays
 * up until the page reports full progress, after which a script is run in the page. onInit builds
 * the toolbar, then the WebView, shows loading and starts the load. Both the toolbar back button
 * and the system back key go through goBackOrPop, which steps back through the WebView history
 * before leaving the page.
 */
package com.android.base.controller;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.base.R;
import com.android.base.helper.LoadingViewHelper;
import com.android.base.helper.ToolbarHelper;
import com.android.base.helper.ViewInflater;

public class BaseBrowser extends BaseFragment {
  /**
   * When true, createToolbar wires the toolbar's right button to onCloseClick. It must be set
   * before onInit runs to have any effect.
   */
  protected boolean closeEnabled;
  
  protected View closeButton;
  
  protected String url;
  
  protected WebView webView;
  
  /**
   * With history, it goes back one page. The first time that happens it looks up the toolbar close
   * view, enables it and shows it so the user can leave in one tap. Because closeButton then stays
   * non-null, later back steps skip that setup. Without history, the fragment is popped. It reads
   * toolbar, which onInit sets.
   */
  private void goBackOrPop() {
    if (this.webView.canGoBack()) {
      this.webView.goBack();
      if (this.closeButton == null) {
        this.closeButton = this.toolbar.findView(R.id.base_actionbar_close);
        this.closeButton.setEnabled(true);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                BaseBrowser.this.popFragment();
              }
            });
        ViewInflater.show(this.closeButton);
      } 
    } else {
      popFragment();
    } 
  }
  
  protected ToolbarHelper.ToolbarBuilder createToolbar() {
    ToolbarHelper.ToolbarBuilder builder = ToolbarHelper.with(this);
    builder.setOnBackClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            BaseBrowser.this.goBackOrPop();
          }
        });
    if (this.closeEnabled)
      builder.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              BaseBrowser.this.onCloseClick();
            }
          }); 
    return builder;
  }
  
  /**
   * JavaScript is enabled so the script from getInjectScript can run in the loaded page.
   */
  @SuppressLint({"SetJavaScriptEnabled"})
  protected WebView createWebView() {
    final WebView webView = findView(R.id.base_browser_web);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new WebChromeClient() {
          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only a report of 100 hides the loading view and loads the javascript: URL, so the
            // script runs against the finished page; lower progress values do nothing.
            if (100 == newProgress) {
              if (BaseBrowser.this.bodyHelper != null)
                BaseBrowser.this.bodyHelper.hideLoading(); 
              webView.loadUrl(BaseBrowser.this.getInjectScript());
            } 
          }
          
          @Override
          public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
          }
        });
    webView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every followed link itself inside this view.
            super.shouldOverrideUrlLoading(view, url);
            return false;
          }
        });
    return webView;
  }
  
  @Override
  public int layoutId() {
    return R.layout.base_browser;
  }
  
  @Override
  public boolean onBackPressed() {
    // Returns true so the back press is consumed here, even when the page ends up popped.
    goBackOrPop();
    return true;
  }
  
  @Override
  public void onInit() {
    // The toolbar is built first because goBackOrPop reads it. Loading is shown before loadUrl so
    // the 100% progress callback can hide it.
    this.toolbar = createToolbar();
    this.webView = createWebView();
    getBodyHelper().showLoading();
    this.webView.loadUrl(this.url);
  }
  
  protected void onCloseClick() {}
  
  @Override
  public LoadingViewHelper getBodyHelper() {
    if (this.bodyHelper == null)
      this.bodyHelper = LoadingViewHelper.from(findView(R.id.base_browser_body)); 
    return this.bodyHelper;
  }
  
  // hides page header, download bar and related items, and trims the author line
  protected String getInjectScript() {
    return "javascript:$('.g-header').hide();$('.fix-download').hide();$('.g-header').hide();$('.g-relevant').hide();$('.g-relevant-item').hide();\nif(document.getElementsByClassName('g-wrapper-author')[0].innerHTML.indexOf('&nbsp;') == -1){\n  $('.g-wrapper-author').text(document.getElementsByClassName('g-wrapper-author')[0].innerHTML);\n}else{\n     $('.g-wrapper-author').text(document.getElementsByClassName('g-wrapper-author')[0].innerHTML.split('&nbsp;')[1]); \n};";
  }
}
