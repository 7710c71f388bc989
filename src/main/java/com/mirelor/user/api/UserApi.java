/*
 * Sends user-related POST requests and turns the JSON replies into objects or flags. Each call
 * puts the token and other values into RequestParams and posts them through the inherited
 * _postJSONObject, except the first migrate query, which goes through ApiClient. Some requests are
 * signed with a timestamp and a double MD5. An AppException of type 8 is logged and swallowed, so
 * the caller gets null or false, while other types are rethrown.
 */
package com.mirelor.user.api;

import android.content.Context;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.net.api.BaseClient;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.settings.db.bean.NoticeUrls;
import com.mirelor.user.main.ScoreUrls;
import com.mirelor.user.main.ApiPaths;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的网络请求
 */
public class UserApi extends BaseClient {

	/**
	 * 获取用户经验
	 * @param context
	 * @param token
	 * @return
	 * @throws com.mirelor.app.AppException
	 */
	public static JSONObject getUserExp(Context context, String token) throws AppException {
		RequestParams postParams = null;
		JSONObject jsObject = null;
		// A null context or token skips the request and returns null.
		if(context != null && token != null) {
			AppContext mirelorContext = (AppContext)context.getApplicationContext();
			postParams = new RequestParams();
			postParams.put("token", token);
			try {
				jsObject = _postJSONObject(mirelorContext, ScoreUrls.getExperience, postParams);
			} catch (AppException e) {
				Logger.printThrowable(e);
				if(e.getType() != 8) {
					throw e;
				}
			}
		}
		return jsObject;
	}

	/**
	 * 获取用户信息
	 * @param context
	 * @param token
	 * @return
	 * @throws com.mirelor.app.AppException
	 */
	public static JSONObject getUserInfo(Context context, String token, String code) throws AppException {
		RequestParams postParams = null;
		JSONObject jsObject = null;
		JSONObject cdata = null;
		if(context != null && token != null) {
			AppContext mirelorContext = (AppContext)context.getApplicationContext();
			postParams = new RequestParams();
			// ctime is the current Unix time in seconds and is part of the signature, so the value
			// sent and the value signed must be the same.
			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			postParams.put("ctime", ctime);
			postParams.put("token" , token);
			cdata = new JSONObject();
			// Without a code, cdata is sent as the empty JSON object "{}".
			if(code != null){
				try {
					cdata.put("code", code);
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}
			}
			postParams.put("cdata",cdata.toString());
			// csign is the MD5 of (the MD5 of ctime, cdata text and token joined in that order)
			// followed by the key string, so ctime and cdata must be signed exactly as they are
			// sent.
			postParams.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token)
					+ "YOUR_HTTP_POST_KEY"));
			try {
				jsObject = _postJSONObject(mirelorContext, ApiPaths.getUserInfo, postParams);
			} catch (AppException e) {
				Logger.printThrowable(e);
				if(e.getType() != 8) {
					throw e;
				}
			}
		}
		return jsObject;
	}

    /**
     *  获取用户的单位设置。
     * @param context
     * @param token
     * @return
     */
	public static JSONObject getUserUnit(Context context, String token) throws AppException {
        RequestParams postParams = null;
        JSONObject jsObject = null;
        // Unlike the other requests, an empty token is skipped here as well as a null one.
        if(context != null && !StringUtils.isEmpty(token)) {
            AppContext mirelorContext = (AppContext)context.getApplicationContext();
            postParams = new RequestParams();
            postParams.put("token", token);
            try {
                jsObject = _postJSONObject(mirelorContext, NoticeUrls.getconfigUnit, postParams);
            } catch (AppException e) {
                Logger.printThrowable(e);
                if(e.getType() != 8) {
                    throw e;
                }
            }
        }
        return jsObject;
    }

    /**
     * 查询用户是否存在发送的迁移状态
     * @param context
     * @param token
     * @param sn
     * @return
     * @throws AppException
     */
	public static boolean isUserMigrate(Context context, String token, String sn) throws AppException {
		boolean issenderrRole = false;
		RequestParams postParams = null;
		if(context != null && token != null && sn != null) {
			AppContext mirelorContext = (AppContext)context.getApplicationContext();
			postParams = new RequestParams();
            postParams.put("sn", sn);
			try {
				// The first query is signed over ctime and token only; cdata carries the serial
				// number but is not part of this signature.
				RequestParams signedParams = new RequestParams();
				String ctime = String.valueOf(System.currentTimeMillis() / 1000);
				signedParams.put("ctime", ctime);
				signedParams.put("token" , token);
				signedParams.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + token)
						+ "YOUR_HTTP_POST_KEY"));
                JSONObject cdata = new JSONObject();
                try {
                    cdata.put("sn", sn);
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }
                signedParams.put("cdata", cdata.toString());
                JSONObject root = ApiClient.getInstance(mirelorContext).postJSONObject(ApiPaths.USER_MIGRATE_STATUS_URL, signedParams);
                // When "s" is -200, "d" is parsed as a JSON object, and a state of 1 or 4 there
                // returns true at once.
                if(root != null && root.optInt("s") == -200){
                    String data = root.optString("d");
                    int state = 0;
                    // If "d" cannot be parsed, the state stays 0, which falls through to the
                    // second query.
                    try {
                        state = new JSONObject(data).optInt("state");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(state == 1 || state == 4){
                        issenderrRole = true;
                        return issenderrRole;
                    }

                }
				// Any other reply leads to a second, unsigned request carrying only the serial
				// number, and a state of 1 or 4 in its reply also gives true.
				JSONObject jsObject = _postJSONObject(mirelorContext, ApiPaths.USER_MIGRATE_STATUS_URL, postParams); //如果状态为迁移，并且是发送方，则为true
				int state = jsObject.optInt("state");
				if(state == 1 || state == 4){
					issenderrRole = true;
				}
				return issenderrRole;
			} catch (AppException e) {
				Logger.printThrowable(e);
				if(e.getType() != 8) {
					throw e;
				}
			}
		}
		return issenderrRole;
	}

    /**
     * 上传bug
     * @param appContext
     * @param subject
     * @param content
     * @return
     */
    public static boolean reportBug(AppContext appContext, String subject, String content) throws AppException {
        RequestParams params = new RequestParams();
        params.put("subject", subject);
        params.put("content", content);
        boolean isSuccess = false;
        try{
            JSONObject replay = _postJSONObject(appContext, ApiPaths.ReportBug, params);
            // Any other state, including a missing one, returns false.
            if("ok".equals(replay.optString("state"))){
                isSuccess = true;
            }
        }catch (Exception e){
            // Failures that are not AppException are wrapped with AppException.network, so callers
            // handle one exception type.
            if(e instanceof AppException){
                throw (AppException) e;
            }else{
                throw AppException.network(e);
            }
        }
        return isSuccess;
    }
}
