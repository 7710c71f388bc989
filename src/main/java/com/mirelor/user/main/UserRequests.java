/*
 * Static helpers for account screens: local checks of name and password input, and builders for
 * signed form requests (name or account availability, phone-code check, password reset, sending a
 * verification code, uploading profile fields). Each signed request sets ctime to the current Unix
 * seconds and packs its fields as a JSON string under "cdata". It then adds csign, an MD5 over an
 * MD5 of ctime plus cdata (plus a token for some calls), joined with a fixed salt. The reply goes
 * to a callback that the caller supplies or that the helper builds, and the helpers keep no state.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequests {

	/**
	 * 检测用户名和密码的输入是否合法
	 *
	 * @param context 应用上下文对象Context
	 * @param name  用户姓名
	 * @param pwd  密码
	 * @return 合法返回true,否则返回false
	 */
	public static boolean checkInput(Context context, EditText name,EditText pwd) {
		// The password is checked first, so when both fields are bad only the password tip
		// appears; fewer than 6 characters is rejected.
		String pwdStr = pwd.getText().toString();
		if (StringUtils.isEmpty(pwdStr) || pwdStr.length() < 6) {
			pwd.requestFocus();
			DialogUtils.showDialogTips(context, context.getResources().getString(R.string.psw_is_inValid));
			return false;
		}
		String nameStr = name.getText().toString();
		// Name rules apply in order: empty, contains '@', all digits, under 4 bytes in GBK. For
		// example "ab" has 2 bytes and is rejected, while "abc1" or two Chinese characters (2
		// bytes each in GBK) pass.
		try {
			if (StringUtils.isEmpty(nameStr)) {
				name.requestFocus();
				DialogUtils.showDialogTips(context,context.getResources().getString(R.string.user_cannt_be_null));
				return false;
			} else if (nameStr.contains("@")) {
				name.requestFocus();
				DialogUtils.showDialogTips(context,context.getResources().getString(R.string.user_cannt_contain_spicial_char));
				return false;
			} else if (nameStr.matches("\\d*$")) {
				name.requestFocus();
				DialogUtils.showDialogTips(context,context.getResources().getString(R.string.user_cannt_be_all_num));
				return false;
			} else if (nameStr.getBytes("gbk").length < 4) {
				name.requestFocus();
				DialogUtils.showDialogTips(context,context.getResources().getString(R.string.user_is_short));
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			Logger.printThrowable(e);
		}
		return true;
	}


	/**
	 *  检查注册姓名
	 *
	 * @param activity 应用上下文对象Activity
	 * @param bnd  参数(含注册姓名)
	 * @param mUiHandler  处理类
	 */
	public static void checkName(Activity activity, Bundle bnd, Handler mUiHandler) {

		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("ctime", ctime);
		// The token is the literal text "null", and it is also appended to the signing input.
		params.put("token", "null");
		JSONObject cdataJson = new JSONObject();
		try {
			cdataJson.put("class", "User_Name");
			cdataJson.put("value", bnd.getString("registerName"));
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdataJson.toString());
		String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdataJson.toString() + "null") + "YOUR_API_SIGN_SALT");
		params.put("csign", csign);

		// The reply goes to PhoneCodeCheckCallback with the same bundle and handler.
		NetClientProvider.getClient(activity).requestJsonData(ApiPaths.checkRegisterBody, params,
				new PhoneCodeCheckCallback(activity, bnd, mUiHandler));
	}

	/**
	 * 检查手机验证码是否正确
	 *
	 * @param context 应用上下文对象Context
	 * @param mUiHandler  处理类
	 * @param bundle  参数
	 */
	public static void checkPhoneCode(Context context, Handler mUiHandler, Bundle bundle) {
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("ctime", ctime);
		// There is no token here, so the signature covers only ctime plus cdata.
		JSONObject cdataJson = new JSONObject();
		try {
			cdataJson.put("mobile", bundle.getString("phoneNumber"));
			cdataJson.put("code", bundle.getString("phoneCode"));
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdataJson.toString());
		String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdataJson.toString()) + "YOUR_API_SIGN_SALT");
		params.put("csign", csign);

		NetClientProvider.getClient(context).requestJsonData(ApiPaths.checkPhoneCode, params,
				new ActivityRouteCallback(mUiHandler, context, bundle));
	}

	/**
	 * 校验注册信息
	 *
	 * @param context 应用上下文对象Context
	 * @param account  待校验的账号(手机号或邮箱)
	 * @param typePage  类页面
	 * @param mUiHandler  处理类
	 */
	public static void checkRegisterBody(Context context, String account, String typePage, Handler mUiHandler) {
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("ctime", ctime);
		params.put("token", "null");
		JSONObject cdataJson = new JSONObject();
		try {
			// The class is "User_Mobile" unless NetworkUtils.isNotChinese returns true, in which
			// case it is "User_Email".
			if (!NetworkUtils.isNotChinese(context)) {
				cdataJson.put("class", "User_Mobile");
			} else {
				cdataJson.put("class", "User_Email");
			}
			cdataJson.put("value", account);
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdataJson.toString());
		String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdataJson.toString() + "null") + "YOUR_API_SIGN_SALT");
		params.put("csign", csign);

		// RegisterRequestCallback receives the handler, page type and account so it can act on the
		// reply.
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.checkRegisterBody, params,
				new RegisterRequestCallback(mUiHandler, typePage, account, context));
	}

	/**
	 * 找回密码
	 *
	 * @param context 应用上下文对象Context
	 * @param bundle  参数
	 * @param callback  回调
	 */
	public static void findPass(Context context, Bundle bundle,
				DataCallback<JSONObject> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("ctime", ctime);
		JSONObject cdataJson = new JSONObject();
		try {
			cdataJson.put("mobil", bundle.getString("phoneNumber"));
			// The new password is MD5-hashed before sending; the phone number is sent under the
			// key "mobil" as written.
			cdataJson.put("pass", StringUtils.MD5(bundle.getString("registerPass")));
			cdataJson.put("code", bundle.getString("phoneCode"));
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdataJson.toString());
		String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdataJson.toString()) + "YOUR_API_SIGN_SALT");
		params.put("csign", csign);
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.forgetPassword, params, callback);
	}


	/**
	 * 判断密码是否正确
	 *
	 * @param context 应用上下文对象Context
	 * @param pass  密码
	 * @return 正确返回true否则返回false
	 */
	public static  boolean isPassOK(Context context, String pass){
		boolean isPassValid = false;
		// An empty password and one under 6 characters each show their own toast; only 6 or more
		// characters returns true, with no message.
		if (TextUtils.isEmpty(pass)) {
			ToastUtils.showToast(context, R.string.user_pasd_isEmpty, ToastUtils.DNUSHORT);
		} else {
			if (pass.length() < 6) {
				ToastUtils.showToast(context, R.string.psw_is_inValid, ToastUtils.DNUSHORT);
			} else {
				isPassValid = true;
			}
		}

		return isPassValid;
	}


	/**
	 *
	 * 发送验证码
	 *
	 * @param context 应用上下文对象Context
	 * @param nt  nt
	 * @param typeName  类型名称
	 * @param mobil  号码
	 * @param callback  回调
	 */
	public static void sendCode(Context context ,int nt, String typeName,String mobil,
				DataCallback<JSONObject> callback){
		HashMap<String, String> params = new HashMap<String, String>();
		String token = null;
		AppContext appContext = (AppContext) context.getApplicationContext();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("ctime", ctime);
		JSONObject cdataJson = new JSONObject();
		// The flag mapping is "typeFindpass" to "find", "typeRegister" to "reg", and any other
		// name to "bind".
		String flag = "bind";
		try {
			cdataJson.put("nt", nt);
			cdataJson.put("mobile", mobil);
			if(typeName.equals("typeFindpass")){
				flag = "find";
			}else if(typeName.equals("typeRegister")){
				flag = "reg";
			}else {
				flag = "bind";
			}
			cdataJson.put("flag", flag);
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		// Only "bind" sends the active user's token. For "find" and "reg" the token stays null,
		// and string concatenation adds "null" to the signing input, matching the literal used in
		// checkName.
		if (flag.equals("bind")) {
			token = appContext.getActiveUser().getAccessToken();
			params.put("token", token);
		}
		params.put("cdata", cdataJson.toString());
		String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdataJson.toString()+ token) + "YOUR_API_SIGN_SALT");
		params.put("csign", csign);

		NetClientProvider.getClient(context).requestJsonData(ApiPaths.sendMobileCodeV3, params, callback);
	}

	/**
	 * 上传用户信息
	 *
	 * @param activity 应用上下文对象Activity
	 * @param bnd  参数
	 * @param callBack  回调
	 */
	public static void uploadInfo(Activity activity, Bundle bnd ,DataCallback<JSONObject> callBack ) {
		// 上传个人信息
		HashMap<String, String> params = new HashMap<String, String>();


		// The name is always sent empty. Bundle.getInt and getLong return 0 for missing keys, so
		// absent fields are sent as "0".
		params.put("name", "");
		params.put("gender", String.valueOf(bnd.getInt("gender")));
		params.put("birth", String.valueOf(bnd.getLong("birth")));
		params.put("height", String.valueOf(bnd.getInt("height")));
		params.put("weight", String.valueOf(bnd.getInt("weight")));
		params.put("diabetes", String.valueOf(bnd.getInt("dmtype")));
		params.put("diagnosis", String.valueOf(bnd.getLong("diagnosis")));
		params.put("method", String.valueOf(bnd.getInt("treat")));
		NetClientProvider.getClient(activity).requestJsonDataNew(ApiPaths.updataUserInfo, params, true, callBack);

	}


}
