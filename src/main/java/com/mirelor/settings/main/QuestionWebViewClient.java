/*
 * WebView client that loads every requested link in the same WebView; returning true tells the
 * WebView the request was handled, so no external browser opens.
 */
package com.mirelor.settings.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class QuestionWebViewClient extends WebViewClient {
	
	final SettingsQuestion questionActivity;
	
	QuestionWebViewClient(SettingsQuestion questionActivity) {
		this.questionActivity = questionActivity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
