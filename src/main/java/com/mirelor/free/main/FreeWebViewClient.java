/*
 * Keeps every link of the activity page inside the same WebView and records the address of each
 * page that starts loading in activity.pageUrl, which JsBridge.getToken checks.
 */
package com.mirelor.free.main;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 活动页面内的链接在本 WebView 中打开
 */
class FreeWebViewClient extends WebViewClient {

    final FreeMainActivity activity;

    FreeWebViewClient(FreeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true keeps the system from handing it to another
        // app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.pageUrl = url;
    }
}
