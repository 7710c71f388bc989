/*
 * Finishes a QZone share once Volley has downloaded its remote image: the bitmap is written to a
 * local PNG, and the parameters prepared by ShareClient.shareQZone are completed and sent to
 * QZone.
 */
package com.mirelor.third.share;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.android.volley.Response;
import com.mirelor.R;
import com.mirelor.common.utils.FileUploadUtils;

class ShareBitmapListener implements Response.Listener<Bitmap>
{
	final ShareClient client;
	final Platform.ShareParams params;

	ShareBitmapListener(ShareClient client, Platform.ShareParams sp)
	{
		this.client = client;
		this.params = sp;
	}

	@Override
	public void onResponse(Bitmap imageBitmap)
	{
		// This mirrors the local-file branch of shareQZone, so the share continues as if the image
		// had been a local path.
		String imagePath = FileUploadUtils.saveBitmapPNG(
				client.context, imageBitmap);
		params.setImagePath(imagePath);
		params.setSite(client.context.getResources().getString(
				R.string.title));
		params.setSiteUrl(client.shareUrl);
		Platform iqqzone = ShareSDK.getPlatform(client.context, QZone.NAME);
		iqqzone.setPlatformActionListener(client.platformListener);
		iqqzone.share(params);
	}
}
