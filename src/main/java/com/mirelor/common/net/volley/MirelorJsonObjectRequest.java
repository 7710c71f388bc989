/*
 * Volley request that parses the response body into a JSONObject, choosing GET or POST from
 * whether parameters were given and offering a 15-second, no-retry policy; both constructors hand
 * method, url, params and listeners to MirelorBaseRequest.
 */
package com.mirelor.common.net.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的Volley 类，用于json对象格式返回
 * 
 */
public class MirelorJsonObjectRequest extends MirelorBaseRequest<JSONObject> {

	private static final String TAG = "DNUJSONObjectRequest";

	/** 超时时间（毫秒） */
	private static final int TIMEOUT_MS = 15 * 1000;

	public MirelorJsonObjectRequest(int method, String url,
			Map<String, String> params, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}

	/**
	 * 没有参数时为GET请求，否则为带表单参数的POST请求
	 */
	public MirelorJsonObjectRequest(String url, Map<String, String> params,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Only a null map means GET; an empty but non-null map still makes a POST.
		super(params == null ? Method.GET : Method.POST, url, params,
				listener, errorListener);
	}

	/**
	 * 超时15秒，不重试
	 */
	public void setMyDefaultPolicy() {
		// With zero retries a request that times out fails once after 15000 ms instead of being
		// sent again.
		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		// e.g. a 12000-byte reply is still parsed and delivered, but this request is then not
		// stored in Volley's cache.
		if (response.data.length > 10000) {
			// 数据大于10k就不让其缓存
			setShouldCache(false);
		}
		try {
			// The charset comes from the Content-Type header, with Volley's parseCharset supplying
			// its default when none is given.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			JSONObject jsonObject = new JSONObject(jsonString);
			// parseCacheHeaders builds the cache entry from the response headers, used only if
			// caching is still on.
			return Response.success(jsonObject,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Either parse failure reaches the error listener as a ParseError instead of being
			// thrown.
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
