/*
 * Continues a QZone share after the upload in ShareClient.shareQZoneWithUpload. It closes the
 * loading dialog, looks up the uploaded URL by the local path, and calls shareQZone with the local
 * image and that URL as the link.
 */
package com.mirelor.third.share;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ResultCallback;

import java.util.Map;

class UploadResultCallback implements ResultCallback
{
	final ShareClient client;
	final String imagePath;
	final String text;
	final  LoadingDialog dialog;

	UploadResultCallback(ShareClient client, LoadingDialog dialog, String imagePath, String text)
	{
		this.client = client;
		this.dialog = dialog;
		this.imagePath = imagePath;
		this.text = text;
	}

	@Override
	public void onResult(Map<String, String> result)
	{
		dialog.dismiss();
		String url = result.get(imagePath);
		if(!url.startsWith("http://"))
		{
			url = client.shareUrl;
		}
		client.shareQZone(imagePath, url, text);
	}
}
