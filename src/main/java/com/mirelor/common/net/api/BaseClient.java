package com.mirelor.common.net.api;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.logger.Logger;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api client for any client
 * 
 */
public class BaseClient {
	/** TAG */
	private static final String TAG = "BaseClient";

	/**
	 * 调用post方法
	 * 
	 * @param url
	 *            远程地址
	 * @param params
	 *            参数
	 * @return 返回字符串
	 * @throws AppException
	 */
	public static String _post(AppContext appContext, String url, RequestParams params) throws AppException {
		// 获取ApiClient的实例
		ApiClient api = ApiClient.getInstance(appContext.getBaseContext());
		// 调用post方法
		String retVal = api.post(url, params);
		// 如果存在异常信息则抛出异常

		AppException e = api.getLastExeption();
		// The exception is read before getResponseCode because ApiClient.getResponseCode clears
		// the stored exception.
		if (e != null) {
			throw e;
		}

		int statusCode = api.getResponseCode();
		switch (statusCode) {
		// Only 200 counts as success. Any other code, including other 2xx codes, becomes
		// AppException.http.
		case 200:
			return retVal;
		default:
			throw AppException.http(statusCode);
		}
	}

	/**
	 * JSON请求
	 * 
	 * @param appContext
	 * @param url
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public static JSONObject _postJSONObject(AppContext appContext, String url, RequestParams params) throws AppException {
		String string = _post(appContext, url, params);
		String trim = string.trim();
		// Leading U+FEFF byte order marks survive trim(), and JSONObject would reject them, so
		// they are stripped one at a time.
		while (trim != null && trim.startsWith("\uFEFF")) {
			trim = trim.substring(1);
		}
		try {
			return new JSONObject(trim);
		} catch (JSONException e) {
			throw AppException.json(e);
		} catch (Exception e) {
			// An AppException is rethrown unchanged; any other error is wrapped as a network
			// error.
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}

	/**
	 * 通过post(url,params,files)
	 * 
	 * @param url
	 *            请求网络地址
	 * @param textParams
	 *            参数
	 * @param imgFiles
	 *            文件流
	 * @return String 返回字符串
	 * @throws AppException
	 */
	public static String post(AppContext appContext, String url, Map<String, String> textParams, Map<String, File> imgFiles) throws AppException {

		// 转换为RequestParams的参数格式
		RequestParams params = new RequestParams(); // 字符串参数
		if (textParams != null) {
			// 循环字符串参数
			for (Map.Entry<String, String> entry : textParams.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		if (imgFiles != null) {
			// 循环文件参数
			for (Map.Entry<String, File> entry : imgFiles.entrySet()) {
				// A missing file is logged and reported as an error, and the request is not sent.
				try {
					params.put(entry.getKey(), entry.getValue());
				} catch (FileNotFoundException e) {
					Logger.printThrowable(e);
					throw AppException.network(e);
				}
			}
		}

		return _post(appContext, url, params);
	}
}
