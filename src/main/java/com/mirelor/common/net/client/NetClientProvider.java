/*
 * Exposes the process-wide HttpRequestClient through the NetClient interface.
 */
package com.mirelor.common.net.client;

import android.content.Context;

public class NetClientProvider {
	
	/**
	 * 网络请求
	 */
	public static NetClient getClient(Context context) {
		return HttpRequestClient.getInstance(context);
	}
}
