/*
 * Callback for the share-record request sent by ShareClient.onShareSuccess. Both success and error
 * are only logged, so the share flow is not affected by the outcome.
 */
package com.mirelor.third.share;

import android.util.Log;

import org.json.JSONObject;

import com.mirelor.common.net.client.DataCallback;

class ShareRecordListener implements DataCallback<JSONObject>
{
	final ShareClient client;

	ShareRecordListener(ShareClient client)
	{
		this.client = client;
	}

	@Override
	public void onError(String error)
	{
		Log.i("AppShareClient", "onError");
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		Log.i("AppShareClient", "onSuccess");
	}
}
