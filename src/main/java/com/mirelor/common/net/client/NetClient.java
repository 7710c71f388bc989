/*
 * Declares the network operations the app calls through one interface: JSON object and array
 * requests whose results or errors go to a DataCallback, image loading into an ImageView,
 * cancelling requests by their tag and dropping a cached image by its address.
 */
package com.mirelor.common.net.client;

import android.widget.ImageView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求接口：json 数据请求与图片加载，由 NetClientProvider 提供实现
 */
public interface NetClient {

	/**
	 * 取消请求
	 * @param tag 请求的tag（请求地址）
	 */
	void cancelRequest(String tag);

	/**
	 * 清除图片缓存
	 * @param url 图片地址
	 */
	void clearCache(String url);

	void loadImage(ImageView imageView, String url);

	void loadImage(ImageView imageView, String url, int defaultImageId, int errorImageId);

	void requestJsonArrayData(String url, Map<String, String> params, DataCallback<JSONArray> callback);

	/**
	 * The New variants take the same url, params and callback plus a needToken flag the older
	 * methods lack.
	 */
	void requestJsonArrayDataNew(String url, Map<String, String> params, boolean needToken, DataCallback<JSONArray> callback);

	void requestJsonData(String url, Map<String, String> params, DataCallback<JSONObject> callback);

	void requestJsonDataNew(String url, Map<String, String> params, boolean needToken, DataCallback<JSONObject> callback);

	void requestJsonDataWithoutCache(String url, Map<String, String> params, boolean needToken, DataCallback<JSONObject> callback);
}
