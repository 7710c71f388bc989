/*
 * Process-wide holder of one Volley request queue and of a MirelorImageLoader built on that queue;
 * callers add requests through startRequestQueue.
 */
package com.mirelor.common.net.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private static RequestManager mInstance;
	private Context context;
	private RequestQueue requestQueue;
	private MirelorImageLoader imageLoader;

	private RequestManager(Context context) {
		this.context = context;
		// requestQueue is still null at this point, so this call creates the queue that the image
		// loader then shares.
		requestQueue = getRequestQueue();
		imageLoader = new MirelorImageLoader(requestQueue, context);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; it keeps the
	 * application context, so no activity is retained.
	 */
	public static synchronized RequestManager getInstance(Context context) {
		if (mInstance == null)
			mInstance = new RequestManager(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * 获取图片加载类
	 */
	public MirelorImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 获取请求队列
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(context
					.getApplicationContext());
		return requestQueue;
	}

	/**
	 * 添加到请求队列
	 * @param request 要添加的请求
	 */
	public <T> void startRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}

}
