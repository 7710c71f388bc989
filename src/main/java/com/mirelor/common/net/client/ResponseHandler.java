/*
 * Splits a JSON response into success or error by its integer field s, and passes the matching
 * string fields to a ResultCallback.
 */
package com.mirelor.common.net.client;

import org.json.JSONObject;

/**
 * 返回结果处理
 */
public class ResponseHandler {
	
	/**
	 * 返回结果处理接口
	 */
	public interface ResultCallback{
		void error(int s, String m);
		void success(String data);
	}
	
	/**
	 * JSONObject请求返回结果处理
	 * @param response 请求到的数据
	 * @param callback 回调接口
	 */
	public static void requestComplete(JSONObject response, ResultCallback callback){
		// A null response notifies neither callback method.
		if (response != null) {
			// Only exactly -200 counts as success; a missing s reads as 0 and goes to error.
			if (response.optInt("s") == -200) {
				if (callback != null) {
					callback.success(response.optString("d"));
				}
				
			}else {
				if (callback != null) {
					callback.error(response.optInt("s"), response.optString("m"));
				}
			}
		}
	}

}
