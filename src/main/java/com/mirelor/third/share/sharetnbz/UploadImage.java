/*
 * Hosts the share flow in a WebView and picks the share page from the launching intent's extras.
 * TitleChromeClient and UploadWebViewClient both hold this activity: the first copies page titles
 * to the activity title, and the second loads every followed link back into the webView field.
 * Both clients must exist before onCreate attaches them, so they are created as field
 * initialisers. The back key walks the WebView's history before it leaves the screen.
 */
package com.mirelor.third.share.sharetnbz;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;

public class UploadImage extends BaseActivity{

	/**
	 * Created while the activity is constructed, so the client can be passed to setWebChromeClient
	 * in onCreate.
	 */
	private WebChromeClient chromeClient = new TitleChromeClient(this);
	private WebViewClient webViewClient = new UploadWebViewClient(this);

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_image_activity);

        webView = (WebView) findViewById(R.id.upload_webView);
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            // Keeps the WebView's default agent string and appends the app's own agent text to it.
            String userAgent = settings.getUserAgentString() + NetworkUtils.getAgent(this);
            settings.setUserAgentString(userAgent);
        }
		// The two keys are checked independently. If both are present, both loadUrl calls run and
		// the urlpath page is requested last.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			//Share page for the given id
			String id = bundle.getString("url");
			if (id != null) {
				// The "url" extra is placed raw into the p parameter, and s and c carry the same
				// label.
				webView.loadUrl("http://bbs.tnbz.com/plugin.php?id=share_mirelor&mod=send&p=" + id +"&s=健康助手&c=健康助手");
			}
			//Share page for the given picture address
			String urlpath = bundle.getString("urlpath");
			if (urlpath != null) {
				// Uri.encode escapes the path but keeps ':' and '/'. For example, "/sdcard/a
				// b.jpg" becomes "/sdcard/a%20b.jpg". The p parameter is left empty.
				webView.loadUrl("http://bbs.tnbz.com/plugin.php?id=share_mirelor&mod=send&p=&s=健康助手分享&c=" + Uri.encode(urlpath, ":/"));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history. Only when there is nothing left to go
		// back to does the default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && (this.webView.canGoBack())) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
