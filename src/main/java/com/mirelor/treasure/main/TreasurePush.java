/*
 * Shows a pushed treasure message: the page named by the "url" extra opens in a WebView with UTF-8
 * as the default text encoding, and a fixed site address is used when the intent has no extras.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.webkit.WebView;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;

/**
 *用于显示资料推送消息的网页
 *
 */
public class TreasurePush extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.treasure_push_layout);
		
		WebView webview = (WebView)findViewById(R.id.treasure_push_web_page);	
		webview.getSettings().setDefaultTextEncodingName("utf-8");	

		Bundle bundle=getIntent().getExtras();		
		String url;
		if(bundle != null) {
			// If extras exist but have no "url" key, url is null here.
			url = bundle.getString("url");
		}else {
			url = "http://www.company.example";
		}
		webview.loadUrl(url);
		webview.setWebViewClient(new TreasurePushWebViewClient(this));
	}
}
