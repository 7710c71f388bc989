/*
 * Handles ShareClient's outcome messages on the looper of its creating thread. It calls the stored
 * success callback only for SHARE_SUCCESS, and cancel or error messages trigger no callback.
 */
package com.mirelor.third.share;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler
{
	final ShareClient client;

	ShareHandler(ShareClient client)
	{
		super();
		this.client = client;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case ShareClient.SHARE_SUCCESS: // 分享成功
			if(client.shareCallback != null)
			{
				client.shareCallback.shareSuccess();
			}
			break;
		default:
			break;
		}
		String text = (String) msg.obj;
	}
}
