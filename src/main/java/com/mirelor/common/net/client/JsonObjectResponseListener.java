/*
 * Volley success listener used by requestJsonData; it hands the parsed JSON object unchanged to
 * DataCallback.onSuccess.
 */
package com.mirelor.common.net.client;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 数据请求结果处理类
 * 返回类型为jsonobject 时
 *
 */
class JsonObjectResponseListener implements Response.Listener<JSONObject>{
	
	final HttpRequestClient client;
	final DataCallback callback;
	
	JsonObjectResponseListener(HttpRequestClient client, DataCallback callback){
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Nothing happens when no callback was supplied.
		if (callback != null) {
			callback.onSuccess(response);
		}
	}
}
