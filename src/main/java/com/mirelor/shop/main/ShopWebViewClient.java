/*
 * Keeps shop links inside the same WebView and tracks page loads on ShopMainActivity. isLoading is
 * true from a page's start until it finishes, and pageUrl holds the address that started last,
 * which ShopJsBridge.getToken checks.
 */
package com.mirelor.shop.main;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商城页面内的链接在本 WebView 中打开
 */
class ShopWebViewClient extends WebViewClient {

	final ShopMainActivity activity;

	ShopWebViewClient(ShopMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.isLoading = true;
		activity.pageUrl = url;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.isLoading = false;
		super.onPageFinished(view, url);
	}
}
