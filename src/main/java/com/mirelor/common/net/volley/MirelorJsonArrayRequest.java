/*
 * Volley request that parses the response body as a JSON array and chooses GET or POST by whether
 * parameters were given.
 */
package com.mirelor.common.net.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 自定义的Volley 类，用于json数组格式返回
 * 
 */
public class MirelorJsonArrayRequest extends MirelorBaseRequest<JSONArray> {
	
	private static final String TAG = "DNUJSONObjectRequest";

	public MirelorJsonArrayRequest(int method, String url,
			Map<String, String> params, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}

	public MirelorJsonArrayRequest(String url, Map<String, String> params,
			Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		// Null params select GET, while any map, even an empty one, selects POST.
		super(params == null ? Method.GET : Method.POST, url, params,
				listener, errorListener);

	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		// Volley's dispatcher checks shouldCache after parsing, so a 10001-byte body is never
		// stored while a 10000-byte one may be.
		if (response.data.length > 10000) {
			// 数据大于10k就不让其缓存
			setShouldCache(false);
		}
		try {
			// The body is decoded with the charset from Content-Type; an unsupported charset or
			// malformed JSON becomes a ParseError delivered to the error listener.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			JSONArray jsonArray = new JSONArray(jsonString);
			return Response.success(jsonArray,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
		
	}
}
