/*
 * Passes each page title the WebView reports on to the owning UploadImage activity's setTitle, so
 * the screen title follows the loaded page.
 */
package com.mirelor.third.share.sharetnbz;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient extends WebChromeClient{

	final UploadImage uploadImage;

	TitleChromeClient(UploadImage uploadImage) {
		this.uploadImage = uploadImage;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		uploadImage.setTitle(title);
	}

}
