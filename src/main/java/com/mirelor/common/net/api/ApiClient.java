package com.mirelor.common.net.api;

import android.content.Context;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.utils.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api client for net
 * 
 */
public class ApiClient {

	/**
	 * Process-wide singleton. Only the context passed to the first getInstance call is used.
	 */
	private static volatile ApiClient sApiClient = null;

	/** 同步任务请求client */
	private volatile AsyncRequestClient requestClient = null;

	/** 异步任务请求client */
	private volatile AsyncHttpClient asyncClient = null;

	/** 最后的一个异常 */
	private AppException lastException = null;

	/** UA */
	private String userAgent = null;

	/**
	 * Synchronous client: the handler callbacks run before get or post returns. They store the
	 * body and status on this object, and the wrappers then return the body.
	 */
	class AsyncRequestClient extends SyncHttpClient {
		protected String responseBody;
		/**
		 * One handler is shared by every call, so responseBody and statusCode hold only the latest
		 * request's result; a call and the read of its body are one synchronized step, so a
		 * request of another thread can't hand its body to this one.
		 */
		protected AsyncHttpResponseHandler responseHandler = new ApiResponseHandler(this);
		int statusCode;

		public synchronized String get(String url) {
			this.get(url, null, responseHandler);
			return responseBody;
		}

		public synchronized String get(String url, RequestParams params) {
			this.get(url, params, responseHandler);
			return responseBody;
		}

		public int getResponseCode() {
			return statusCode;
		}

		/**
		 * Stores the failure as lastException and returns content, so responseBody keeps any error
		 * body.
		 */
		public String onRequestFailed(Throwable error, String content) {
			NetworkUtils.writeToSd("200 : throwable = " + error);
			if (error instanceof UnknownHostException) {
				lastException = AppException.network((Exception) error);
			} else if (error instanceof IOException) {
				String message = error.getLocalizedMessage();
				// An IOException whose message starts with "UnknownHostException" is classed as a
				// network error, the same as a real UnknownHostException.
				if (message != null && message.startsWith("UnknownHostException")) {
					UnknownHostException e = new UnknownHostException(error.getLocalizedMessage());
					lastException = AppException.network(e);
				} else {
					lastException = AppException.io((Exception) error);
				}
			} else if (error instanceof NullPointerException) {
				lastException = AppException.run((Exception) error);
			} else if (error instanceof JSONException) {
				lastException = AppException.json((Exception) error);
			} else {
				lastException = AppException.io((Exception) error);
			}
			return content;
		}

		public synchronized String post(String url) {
			this.post(url, null, responseHandler);
			return responseBody;
		}

		public synchronized String post(String url, RequestParams params) {
			this.post(url, params, responseHandler);
			return responseBody;
		}
	}

	/**
	 * Build
	 * 
	 * @param appContext
	 */
	private ApiClient(Context appContext) {
		this.userAgent = this.getUserAgent(appContext);
	}

	private AsyncRequestClient getRequestClient() {
		// Created on the first synchronous request, with the shared user agent.
		if (this.requestClient == null) {
			synchronized (ApiClient.class) {
				if (requestClient == null) {
					AsyncRequestClient client = new AsyncRequestClient();
					client.setUserAgent(this.userAgent);
					client.setTimeout(15 * 1000);
					requestClient = client;
				}
			}
		}
		return this.requestClient;
	}

	private AsyncHttpClient getAsyncClient() {
		if (this.asyncClient == null) {
			synchronized (ApiClient.class) {
				if (asyncClient == null) {
					AsyncHttpClient client = new AsyncHttpClient();
					client.setUserAgent(this.userAgent);
					asyncClient = client;
				}
			}
		}

		return this.asyncClient;
	}

	private void clearLastException() {
		lastException = null;
	}

	/**
	 * Get API Client Instance
	 * 
	 * @param context
	 *            context
	 * @return ApiClient instance
	 */
	public static ApiClient getInstance(Context context) {

		// The check is repeated inside the lock, so concurrent first calls create only one
		// instance.
		if (sApiClient == null) {
			synchronized (ApiClient.class) {
				if (sApiClient == null) {
					sApiClient = new ApiClient(context);
				}
			}
		}

		return sApiClient;
	}

	/**
	 * 获得UA
	 * 
	 * @param appContext
	 *            AppContext
	 * @return User Agent
	 */
	protected String getUserAgent(Context appContext) {
		return AppContext.USER_AGENT;
	}

	/**
	 * Get string with HTTPGet.
	 * 
	 * @param url
	 *            url for get
	 * @return string
	 */
	public String get(String url) {
		// Each request clears lastException, so an earlier failure is not reported for this one.
		this.clearLastException();
		return getRequestClient().get(url);
	}

	/**
	 * Get string with params with HTTPGet.
	 * 
	 * @param url
	 *            url for get
	 * @param params
	 *            params for url
	 * @return String
	 */
	public String get(String url, RequestParams params) {
		this.clearLastException();
		return getRequestClient().get(url, params);
	}

	/**
	 * Bind a responseHandler for get action of url.
	 * 
	 * @param url
	 *            url for get
	 * @param responseHandler
	 *            responseHandler
	 */
	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(url, null, responseHandler);
	}

	/**
	 * Bind a response handler for get action of url by httpClient.
	 * 
	 * @param url
	 *            url for get
	 * @param params
	 *            params
	 * @param responseHandler
	 *            handler
	 */
	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		this.clearLastException();
		getAsyncClient().get(url, params, responseHandler);
	}

	/**
	 * get HttpClient instance.
	 * 
	 * @return httpClient
	 */
	public HttpClient getHttpClient() {
		return getAsyncClient().getHttpClient();
	}

	/**
	 * return the last exception.
	 * 
	 * @return exception
	 */
	public AppException getLastExeption() {
		return lastException;
	}

	/**
	 * get last response code.
	 * 
	 * @return code
	 */
	public int getResponseCode() {
		// This also clears lastException, so callers must read getLastExeption first.
		// requestClient exists only after a synchronous get or post has run.
		this.clearLastException();
		return requestClient.getResponseCode();
	}

	/**
	 * Post string with params by HttpPost.
	 * 
	 * @param url
	 *            url for post
	 * @param params
	 *            params for url
	 * @return String
	 */
	public String post(String url, RequestParams params) {
		this.clearLastException();
		return getRequestClient().post(url, params);
	}

	/**
	 * Post value with RequestParams by HttpClint
	 * 
	 * @param url
	 *            Url需要Post的地址
	 * @param params
	 *            RequestParams 参数集.
	 * @param responseHandler
	 *            handle
	 */
	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		this.clearLastException();
		getAsyncClient().post(url, params, responseHandler);
	}

	public org.json.JSONObject postJSONObject(String url, RequestParams params) throws AppException {
		String string = post(url, params);
		// A null body is taken as failure, and the stored exception is thrown instead.
		if (string == null) {
			throw getLastExeption();
		}
		String trim = string.trim();
		// Leading byte order marks are removed because trim() keeps U+FEFF.
		while (trim != null && trim.startsWith("\uFEFF")) {
			trim = trim.substring(1);
		}
		try {
			return new JSONObject(trim);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

}
