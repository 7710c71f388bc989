/*
 * Keeps every link of the test shop page in the same WebView; returning true after loadUrl tells
 * the WebView the app has handled the link.
 */
package com.mirelor.shop;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 测试商城页面：链接在本 WebView 中打开
 */
class ShopWebViewClient extends WebViewClient {

    final TestShopActivity activity;

    ShopWebViewClient(TestShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
