/*
 * Shows a web page in a WebView under the app's title bar, with the URL and title taken from the
 * starting intent's "url" and "title" extras. The settings enable JavaScript and DOM storage and
 * fit the page to the screen width. Page events go to WebUrlOverrideClient and
 * WebTitleChromeClient. The back key steps back through the WebView's history before it leaves the
 * screen.
 */
package com.tormedex.ddbike.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;

/**
 * 该 Activity 用于显示带标题栏的 WebView
 */
public class WebActivity extends BaseFrameActivity {

    @ViewInject(R.id.wv_zmxy)
    WebView                webView;

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.setContentLayout(R.layout.activity_zmxy);
        // Settings and clients are applied before loadUrl, so the first page already uses them.
        initWebSettings();
        String url = this.getIntent().getStringExtra("url");
        String title = this.getIntent().getStringExtra("title");
        this.setLeftTitle(R.drawable.icon_back_white, new WebBackListener(this));
        this.setMidTitle(-1, title, null);
        webView.loadUrl(url);
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 调整自适应屏幕
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setBuiltInZoomControls(false); // 不使用内置缩放控件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 默认为false
        webSettings.setLoadWithOverviewMode(true); // adjust content to the screen
        // 设置页面加载监听
        WebUrlOverrideClient webviewClient = new WebUrlOverrideClient(this);
        webView.setWebViewClient(webviewClient);
        // 设置WebChromeClient
        WebTitleChromeClient webTitleChromeClient = new WebTitleChromeClient(this);
        webView.setWebChromeClient(webTitleChromeClient);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves one page back while the WebView has history; only when none is left does the
        // key reach the activity's default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
