/*
 * Process-wide network client that builds Volley requests, sends them through the shared
 * RequestManager queue and adapts Volley callbacks to DataCallback. The *New and WithoutCache
 * methods first pass parameters through buildParams, optionally adding the active user. Each
 * request is tagged with its URL so cancelRequest can drop it. Image loading uses the same
 * RequestManager's ImageLoader.
 */
package com.mirelor.common.net.client;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.volley.MirelorJsonArrayRequest;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.net.volley.RequestManager;
import com.mirelor.common.utils.NetworkUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestClient implements NetClient{
	

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * client to other threads.
	 */
	private static volatile HttpRequestClient sClient;
	// 请求回调接口
	private ImageLoader.ImageListener imageListener;
	
	/**
	 * Package-private so ErrorResponseListener can resolve error strings; it is always the
	 * application context, because only getInstance constructs the client.
	 */
	Context context;
	
	private AppContext appContext;
	
	private HttpRequestClient(Context context){
		this.context = context;
		// The cast requires the application object to be an AppContext, or construction fails with
		// ClassCastException.
		this.appContext = (AppContext)context.getApplicationContext();
	}
	
	/**
	 * 装配参数
	 * @param params 请求的参数
	 * @param needToken 是否需要授权，需要的话添加授权相关参数
	 * @return 返回装配好的参数
	 */
	private Map<String, String> buildParams(Map<String, String> params, boolean needToken){
		Map<String, String> map;
		// Only token requests hand the active user to NetworkUtils.rebuildMap; other requests pass
		// null.
		if (needToken) {
			map = NetworkUtils.rebuildMap(params, appContext.getActiveUser());
		}else {
			map = NetworkUtils.rebuildMap(params, null);
		}
		return map;
	}

	public static HttpRequestClient getInstance(Context context) {
		// The first call fixes the instance, and contexts passed on later calls are ignored.
		if (sClient == null) {
			synchronized (HttpRequestClient.class) {
				if (sClient == null) {
					sClient = new HttpRequestClient(context.getApplicationContext());
				}
			}
		}
		return sClient;
	}
	
	/**
	 * 取消请求
	 * @param tag 请求的tag
	 */
	@Override
	public void cancelRequest(String tag) {
		// Null or empty tags are never sent to cancelAll, so nothing is cancelled; Volley's
		// cancelAll rejects a null tag.
		if (!TextUtils.isEmpty(tag)) {
			RequestManager.getInstance(context).getRequestQueue().cancelAll(tag);
		}else {
			NetworkUtils.writeToSd("168 : cancelRequest(EMPTY)");
		}
	}
	
	/**
	 * 清除缓存 用于加载图片
	 * @param url 清除url的缓存
	 */
	@Override
	public void clearCache(String url) {
		RequestManager.getInstance(context).getImageLoader().clearCache(url);
	}

	@Override
	public void loadImage(ImageView imageView, String url) {
		loadImage(imageView, url, R.drawable.more_default_avatar,R.drawable.more_default_avatar); 
	}
	
	/**
	 * 加载图片
	 * @param imageView 图片展示控件
	 * @param url 地址
	 * @param defaultImageId 默认显示的图片
	 * @param errorImageId 加载错误的默认图片
	 */
	@Override
	public void loadImage(ImageView imageView, String url, int defaultImageId, int errorImageId){
		// A null or empty url leaves the view untouched.
		if (!TextUtils.isEmpty(url)) {
			// NetworkImageView manages its own placeholders, so defaultImageId and errorImageId
			// are not applied on this branch.
			if (imageView instanceof NetworkImageView) {
			    ((NetworkImageView)imageView).setImageUrl(url, RequestManager.getInstance(context).getImageLoader());
			}else {
				// The listener shows defaultImageId while loading and errorImageId on failure;
				// every call overwrites this shared field.
				imageListener= ImageLoader.getImageListener(imageView,defaultImageId,errorImageId); 
				RequestManager.getInstance(context).getImageLoader().get(url, imageListener);
			}
		}
		
	}

	@Override
	public void requestJsonArrayData(String url, Map<String, String> params,
			DataCallback<JSONArray> callback) {
		// Unlike the object requests, caching stays at Volley's default here, apart from the size
		// limit in MirelorJsonArrayRequest; null params make the request a GET, otherwise a POST.
		MirelorJsonArrayRequest request = new MirelorJsonArrayRequest(url, params,new JsonArrayResponseListener(this,callback),new JsonArrayErrorListener(this,url,params,callback));
        // Tagging by URL lets cancelRequest(url) cancel every pending request to that URL,
        // whichever method queued it.
        request.setTag(url);
        RequestManager.getInstance(context).startRequestQueue(request);
	}
	
	@Override
	public void requestJsonArrayDataNew(String url, Map<String,String> params, boolean needToken, DataCallback<JSONArray> callback) {
		requestJsonArrayData(url, buildParams(params, needToken), callback);
	}

	@Override
	public void requestJsonData(String url, final Map<String, String> params,
			DataCallback<JSONObject> callback) {
		MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(url, params,new JsonObjectResponseListener(this,callback),new JsonObjectErrorListener(this,url,params,callback));
		request.setTag(url);
        request.setMyDefaultPolicy();
        // Responses from this method are never written to Volley's cache.
        request.setShouldCache(false);
        RequestManager.getInstance(context).startRequestQueue(request);
	}

	@Override
	public void requestJsonDataNew( final String url, Map<String, String> params, boolean needToken, DataCallback<JSONObject> callback) {
		requestJsonData(url, buildParams(params, needToken), callback);
	}

	@Override
	public void requestJsonDataWithoutCache(String url,
			Map<String, String> params, boolean needToken , DataCallback<JSONObject> callback) {
		// Differs from requestJsonDataNew only in its listeners: ErrorResponseListener and
		// JsonObjectNoCacheListener take the place of the object response and error listeners.
		MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(url, buildParams(params, needToken),new JsonObjectNoCacheListener(this,callback),new ErrorResponseListener(this,url,callback));
		request.setTag(url);
        request.setMyDefaultPolicy();
        request.setShouldCache(false);
        RequestManager.getInstance(context).startRequestQueue(request);
		
	}
}
