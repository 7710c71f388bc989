/*
 * Volley success listener used by requestJsonDataWithoutCache; it passes the JSON object straight
 * to DataCallback.onSuccess.
 */
package com.mirelor.common.net.client;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 无缓存数据请求处理结果类型为jsonobject 时
 *
 */
class JsonObjectNoCacheListener implements Response.Listener<JSONObject>{
	final HttpRequestClient client;
	final DataCallback callback;
	JsonObjectNoCacheListener(HttpRequestClient client, DataCallback callback){
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		// With a null callback the result is discarded.
		if (callback != null) {
			callback.onSuccess(response);
		}
	}

}
