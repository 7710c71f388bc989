/*
 * Volley error listener that turns a failed request into a localized message and hands it to a
 * DataCallback's onError, after logging the request URL.
 */
package com.mirelor.common.net.client;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.volley.VolleyErrorHelper;

class ErrorResponseListener implements Response.ErrorListener{
	final HttpRequestClient client;
	final String requestUrl;
	final DataCallback callback;
	ErrorResponseListener(HttpRequestClient client, String requestUrl, DataCallback callback){
		this.client = client;
		this.requestUrl = requestUrl;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.i("netdebug", "onErrorResponse " + requestUrl);
		// With a null callback the failure is only logged and the caller is never notified.
		if (callback != null) {
			callback.onError(VolleyErrorHelper.getMessage(client.context, error));
		}
	}
	
}
