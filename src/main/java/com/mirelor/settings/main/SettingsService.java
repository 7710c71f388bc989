/*
 * Shows the service agreement from a bundled HTML asset in a WebView, with zoom turned off and
 * UTF-8 as the default text encoding. The country of the current configuration's locale picks the
 * asset.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;

public class SettingsService extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(this).inflate( R.layout.setttings_activity_settings_service_layout, null);
		setContentView(contentView);
		NetworkUtils.setViewMargin(this, contentView);
		
		//初始化标题栏
		setTitle(getResources().getString(R.string.about_mirelor_service));
		
		//加载协议内容
		final WebView webView = (WebView) findViewById(R.id.settings_service_webview);
		// Turns off zoom support and the built-in zoom controls, and makes UTF-8 the encoding for
		// content that declares none.
		WebSettings ws =webView.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setDefaultTextEncodingName("utf-8");
		// Only the country codes "GB" and "US" select the English asset. Any other country, or an
		// empty one, gets service.html.
		if(getResources().getConfiguration().locale.getCountry().equals("GB")){
			// Example: the locale en_AU has country AU, so it gets service.html even though its
			// language is English.
			webView.loadUrl("file:///android_asset/service_en.html");
		}else if(getResources().getConfiguration().locale.getCountry().equals("US")){
			webView.loadUrl("file:///android_asset/service_en.html");
		}else{
			webView.loadUrl("file:///android_asset/service.html");
		}
		
	}
}
