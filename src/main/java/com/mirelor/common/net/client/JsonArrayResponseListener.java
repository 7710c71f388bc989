/*
 * Forwards a successfully parsed JSON array from Volley to the caller's DataCallback.onSuccess.
 */
package com.mirelor.common.net.client;

import com.android.volley.Response;

import org.json.JSONArray;

/**
 * 数据请求结果处理类
 * 返回类型为jsonarray 时
 *
 */
class JsonArrayResponseListener implements Response.Listener<JSONArray>{
	
	final HttpRequestClient client;
	final DataCallback callback;
	JsonArrayResponseListener(HttpRequestClient client, DataCallback callback){
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONArray response) {
		// With a null callback the response is dropped without notice.
		if (callback != null) {
			callback.onSuccess(response);
		}
	}
}
