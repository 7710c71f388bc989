/*
 * Keeps link navigation inside the share activity by loading each requested URL into its webView
 * and reporting the load as handled.
 */
package com.mirelor.third.share.sharetnbz;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UploadWebViewClient extends WebViewClient{

	final UploadImage uploadImage;

	UploadWebViewClient(UploadImage uploadImage) {
		this.uploadImage = uploadImage;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Uses the activity's webView field rather than the view argument. Returning true stops
		// the WebView from handing the URL to another app.
		uploadImage.webView.loadUrl(url);
		return true;
	}

}
