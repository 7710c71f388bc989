/*
 * Volley error callback for requests that expect a JSON array: it logs the failed URL and
 * parameters under the netdebug tag, then has VolleyErrorHelper turn the error into message text
 * using the client's context and hands that text to the callback.
 */
package com.mirelor.common.net.client;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.volley.VolleyErrorHelper;

import java.util.Map;

/**
 * 数据请求失败处理类
 * 返回类型为jsonarray 时
 *
 */
class JsonArrayErrorListener implements Response.ErrorListener {
	final HttpRequestClient client;
	final String requestUrl;
	final Map<String, String> params;
	final DataCallback callback;

	JsonArrayErrorListener(HttpRequestClient client, String requestUrl, Map<String, String> params, DataCallback callback) {
		this.client = client;
		this.requestUrl = requestUrl;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.i("netdebug", "onErrorResponse " + requestUrl + " " + params);
		// The callback is optional; without one the failure is only logged.
		if (callback != null) {
			callback.onError(VolleyErrorHelper.getMessage(client.context, error));
		}
	}
}
