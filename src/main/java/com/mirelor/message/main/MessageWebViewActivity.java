/*
 * Shows a web page in a WebView. The URL and the screen title come from the launching intent's
 * "url" and "title" extras.
 */
package com.mirelor.message.main;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;

public class MessageWebViewActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_error_solve_layout);

		WebView webView = (WebView) findViewById(R.id.data_error_solve_web);

		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");

		String ua = webSettings.getUserAgentString(); // 获得当前UA
		//把客户端标识拼到UA里
		webSettings.setUserAgentString(ua + NetworkUtils.getAgent(this));

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		setTitle(title);
		webView.loadUrl(url);
	}

}
