/*
 * Runs the login flow. The public login and loginThird methods record the login type and
 * arguments, then requestLogin builds a signed request and hands the reply to LoginCallback2. That
 * callback reads this manager's loginType, listener, database, handler and thirdLoginInfo at reply
 * time, so a new login call made before the previous reply arrives changes what that reply sees.
 * When the server reports the user's data is still being moved, MigrateStatusTask polls the status
 * on a background thread and posts MessageUpdateTask and MigrateResultTask back through the
 * handler. Every listener use is null-checked, so results are dropped unless setLoginListener was
 * called first.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;
import com.mirelor.user.db.bean.User;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息网络请求
 *
 */
public class UserLoginManager {

	private static final String TAG = "UserLoginManager";

	/**
	 * Defaults to account login; each login method overwrites it before sending.
	 */
	LoginType loginType = LoginType.MIRELOR;

	Context context;
	
	private AppSettings pushSettings;

	LoginListener loginListener;

	UserDataManager userDatabase;

	/**
	 * The first two loginThird forms set this; after a successful reply LoginCallback2 stamps it
	 * with the user's sn and saves it.
	 */
	ThirdLoginInfoBean thirdLoginInfo;
	
	private String[]  pendingArgs;

	/**
	 * 构造函数
	 * @param context 上下文对象
	 */
	public UserLoginManager(Context context) {
		this.context = context;
		pushSettings = AppSettings.getInstance(this.context.getApplicationContext());
		userDatabase = UserDataManager.getInstance(this.context.getApplicationContext());
	}

	/**
	 * Created on the thread that builds the manager, because Handler() binds to that thread's
	 * Looper; tasks posted from the background polling therefore run there.
	 */
	Handler handler = new Handler();

	/**
	 * 获取友盟渠道信息
	 */
	private String getUmengChannel() {
		// Returns "" only when the package lookup fails; a missing meta-data key becomes the text
		// "null" through String.valueOf.
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			Logger.printThrowable(e);
		}
		return channel;
	}

	/**
	 * 开始检查用户数据是否转移完毕
	 * @param user  用户对象
	 */
	void startMigrationCheck(User user) {
		new MigrateStatusTask().execute(user);
	}

	/**
	 * 检查用户数据是否转移
	 */
	class MigrateStatusTask extends AsyncTask<User, Void, Boolean> {

		/** 所属的登录管理器 */
		final UserLoginManager outer = UserLoginManager.this;

		/**
		 * Runs on the AsyncTask worker thread, which is why the blocking sleeps and the
		 * synchronous postJSONObject calls inside are allowed.
		 */
		@Override
		protected Boolean doInBackground(User... users) {
			return checkMigrateStatus(users);
		}

		/**
		 * 检查用户数据是否转移
		 */
		protected Boolean checkMigrateStatus(User... users) {
			// Only the first user passed to execute is checked.
			User user = users[0];
			boolean isSucceed = false;
			// The waiting text is posted before the first 6 s sleep, so the UI updates right away.
			if (loginListener != null) {
				handler.post(new MessageUpdateTask(this));
			}

			AppContext appContext = (AppContext) context.getApplicationContext();
			RequestParams params = new RequestParams();
			params.put("token", user.getAccessToken());

			// Up to 10 polls 6 s apart, about 60 s plus request time, before giving up; the loop
			// breaks early once the state is 1 or 4.
			for (int i = 0; i < 10; i++) {
				try {
					// An interrupted sleep is only logged, and the poll goes ahead.
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					Logger.printThrowable(e);
				}
				try {
					params = new RequestParams();
					// Each poll is re-signed with a fresh seconds timestamp: csign = MD5(MD5(ctime
					// + token) + salt), for example ctime "100" and token "t" give MD5(MD5("100t")
					// + salt).
					String ctime = String.valueOf(System.currentTimeMillis() / 1000);
					params.put("ctime", ctime);
					params.put("token", user.getAccessToken());
					String csign = StringUtils.MD5(StringUtils.MD5(ctime + user.getAccessToken()) + "YOUR_API_SIGN_SALT");
					params.put("csign", csign);
					JSONObject cdata = new JSONObject();
					try {
						cdata.put("sn", user.getSn());
					} catch (JSONException e) {
						Logger.printThrowable(e);
					}
					params.put("cdata", cdata.toString());
					JSONObject resultObject = ApiClient.getInstance(appContext).postJSONObject(
							ApiPaths.USER_MIGRATE_STATUS_URL, params);
					if (resultObject != null) {
						int responseCode = resultObject.optInt("s");
						if (responseCode == -200) {
							String dataStr = resultObject.optString("d");
							// The state stays 0, meaning not finished, when "d" is not JSON or has
							// no "state".
							int state = 0;
							try {
								JSONObject dataJson = new JSONObject(dataStr);
								state = dataJson.optInt("state");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (state == 1 || state == 4) {
								isSucceed = true;
								break;
							}
						}
					}
				} catch (AppException e) {
					Logger.printThrowable(e);
				}
			}

			// Activation happens inside MigrateResultTask, so with no listener set this path never
			// marks the user active.
			if (loginListener != null) {
				handler.post(new MigrateResultTask(this, isSucceed, user));
			}
			return null;
		}

	}

	/**
	 * 处理登录请求
	 * @param userParams  用户信息
	 */
		private void requestLogin(String [] userParams) {
		final String[] params = userParams;
		HashMap<String, String> urlParams = new HashMap<String, String>();
		String thirdId = "";
		String thirdNick = "";
		String thirdToken = "";

		// ctime is in Unix seconds and is also part of the signature below.
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		urlParams.put("ctime", ctime);
		JSONObject cdata = new JSONObject();
		String path = null;
		try {
			// The push client id goes under "miid" for one specific platform name and under "gtid"
			// for every other name.
			String pushPlatform = pushSettings.getPushPlatformName();
			String pushClientId = pushSettings.getPushClientId();
			NetworkUtils.writeToSd("UserLoginManager - pushPlatform = " + pushPlatform + " , pushClientId = " + pushClientId);
			if("xiaomi".equals(pushPlatform)){
				cdata.put("miid", pushClientId);
			} else {
				cdata.put("gtid", pushClientId);
			}
			cdata.put("source", getUmengChannel());
			cdata.put("set", NetworkUtils.getLoginSet(context));
			cdata.put("imei", StringUtils.getIMEI(context));
			// For account login, params[0] is the name and params[1] the password. A value with an
			// "MD5:" prefix is sent as an existing digest with the prefix stripped; any other
			// value is hashed here.
			if (loginType == LoginType.MIRELOR) {
				path = ApiPaths.login;
				cdata.put("user", params[0]);
				if (params[1].startsWith("MD5:")) {
					String temp = params[1];
					cdata.put("pass", temp.substring(4));
				} else {
					cdata.put("pass", StringUtils.MD5(params[1]));
				}
			} else {
				// For third-party login, the id, nick and token at indexes 0 to 2 are added only
				// when non-null.
				cdata.put("class", loginType.getName());
				thirdId = params[0];
				if(thirdId !=null){
					cdata.put("value", thirdId);
				}
				thirdNick = params[1];
				if(thirdNick !=null){
					cdata.put("nick", thirdNick);
				}
				thirdToken = params[2];
				if(thirdToken !=null){
					cdata.put("info", thirdToken);
				}
				// Only the overload that takes mobile and code builds a five-element array.
				if(params.length == 5){
					String phoneNumber = params[3];
					if(phoneNumber !=null){
						cdata.put("mobile",phoneNumber);
					}
					String phoneCode = params[4];
					if(phoneCode !=null){
						cdata.put("code",phoneCode);
					}
				}
				path = ApiPaths.loginThirdV2;
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		urlParams.put("cdata", cdata.toString());
		// The signature covers the exact cdata text sent: csign = MD5(MD5(ctime + cdata) + salt).
		String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString()) + "YOUR_API_SIGN_SALT");
		urlParams.put("csign", csign);
		// For account login the third fields stay empty strings, and LoginCallback2 still copies
		// them onto the user because it skips only null.
		NetClientProvider.getClient(context).requestJsonData(path, urlParams,
				new LoginCallback2(this, thirdId, thirdNick, thirdToken, params));
	}

	/**
	 * 登录
	 * @param loginType  登录类型
	 * @param userid  用户Id
	 * @param pass  密码
	 */
	public void login(LoginType loginType, String userid, String pass) {
		this.loginType = loginType;
		pendingArgs = new String [] {userid, pass};
		requestLogin(pendingArgs);
	}

	/**
	 * 第三方登录
	 * @param loginType  登录类型
	 * @param thirdId  第三方Id
	 * @param thirdNick 第三方昵称
	 * @param thirdToken 第三方token
	 */
	public void loginThird(LoginType loginType, String thirdId, String thirdNick, String thirdToken) {
		// When no UserDataManager is returned, nothing is sent and the listener is not called.
		if (UserDataManager.getInstance(context) != null) {
			// Stored third-party info for this id is loaded so that the callback can bind it to
			// the user's sn after login.
			thirdLoginInfo = UserDataManager.getInstance(context).queryThirdLoginInfo(thirdId);
			this.loginType = loginType;
			pendingArgs = new String [] {thirdId, thirdNick, thirdToken};
			requestLogin(pendingArgs);
		}
	}

	/**
	 * 第三方登录
	 * @param loginType  登录类型
	 * @param thirdId  第三方Id
	 * @param thirdNick 第三方昵称
	 * @param thirdToken 第三方token
	 * @param thirdLoginInfoBean 第三方登录信息
	 */
	public void loginThird(LoginType loginType, String thirdId, String thirdNick, String thirdToken,
						   ThirdLoginInfoBean thirdLoginInfoBean) {
		// Uses the caller's bean instead of a database lookup.
		this.thirdLoginInfo = thirdLoginInfoBean;
		this.loginType = loginType;
		pendingArgs = new String [] {thirdId, thirdNick, thirdToken};
		requestLogin(pendingArgs);
	}

	/**
	 * 第三方登录
	 * @param loginType  登录类型
	 * @param thirdId  第三方Id
	 * @param thirdNick 第三方昵称
	 * @param thirdToken 第三方token
	 * @param mobile 手机号
	 * @param code  验证码
	 */
	public void loginThird(LoginType loginType, String thirdId, String thirdNick, String thirdToken,
						   String mobile, String code) {
		this.loginType = loginType;
		pendingArgs = new String [] {thirdId, thirdNick, thirdToken, mobile, code};
		requestLogin(pendingArgs);
	}


	/**
	 * Callbacks read this field at reply time, so it must be set before a result arrives to
	 * receive it.
	 */
	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public interface LoginListener {
		void onError(String message);// 错误信息

		/**
		 * Called with no message for response code -703.
		 */
		void onError();// 错误

		void onSuccess();// 成功

		void updateMessage(String message);// 更新信息
	}

}
