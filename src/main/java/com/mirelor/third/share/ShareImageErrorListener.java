/*
 * Volley error listener paired with ShareBitmapListener for the image download started in
 * ShareClient.shareQZone.
 */
package com.mirelor.third.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareImageErrorListener implements Response.ErrorListener
{
	final ShareClient client;

	ShareImageErrorListener(ShareClient client)
	{
		this.client = client;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
	}
}
