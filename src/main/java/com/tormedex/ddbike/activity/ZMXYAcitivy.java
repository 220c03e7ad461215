/*
 * Sets up a WebView without a title bar for the ZMXY authorisation page, then sends a GET to the
 * zmxyauth endpoint whose reply goes to ZmxyAuthCallback. Page loading is handled by
 * ZmxyWebViewClient. loadUrl and queryZmxyScore are package-visible entry points: one loads a
 * page, and the other sends the score query, whose reply goes to ZmxyScoreCallback.
 */
package com.tormedex.ddbike.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.HttpRequests;

public class ZMXYAcitivy extends BaseFrameActivity {

    @ViewInject(R.id.wv_zmxy)
    private WebView webView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.setContentLayout(R.layout.activity_zmxy);
        // Settings and the client are set before the auth request, so any page loaded afterwards
        // already uses them.
        initWebSettings();
        requestZmxyAuth();
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    void loadUrl(String url) {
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
        ZmxyWebViewClient zmxyWebViewClient = new ZmxyWebViewClient(this);
        webView.setWebViewClient(zmxyWebViewClient);
    }

    private void requestZmxyAuth() {
        // The request runs asynchronously: initData returns before the reply arrives, and
        // ZmxyAuthCallback receives it.
        HttpRequests.newGetRequest("https://japi.rental.example/app/zmxyauth").build().execute(new ZmxyAuthCallback(this));
    }

    final void queryZmxyScore() {
        HttpRequests.newGetRequest("https://japi.rental.example/app/zmxyQueryScore").build().execute(new ZmxyScoreCallback(this));
    }

}
