/*
 * Handles the JSON reply to a login request sent by UserLoginManager.requestLogin. On code -200 it
 * builds a User from the "d" payload, adds the third-party fields and a hashed password, and
 * inserts or updates that user in the database. The "login_v" value then decides the next step:
 * report success and post an ActivateUserTask, or hand the user to the manager's migration check.
 * Code -703 and all other codes go to the listener's error methods, and network errors are also
 * toasted. It reads the manager's loginType, handler, listener and thirdLoginInfo as they stand
 * when the reply arrives, not as they were when the request was sent.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.DataDownloadState;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调接口
 */
class LoginCallback2 implements DataCallback<JSONObject> {


	final UserLoginManager loginManager;
	final String thirdId ;
	final String thirdNick ;
	final String thirdToken ;
	/**
	 * The same array requestLogin sent; for account login index 0 is the name and index 1 the
	 * password, which may carry an "MD5:" prefix.
	 */
	final String[]  params;
	/**
	 * 构造方法
	 * @param loginManager 登录管理器
	 * @param thirdId 第三方Id
	 * @param thirdNick 第三方昵称
	 * @param thirdToken  第三方token
	 * @param params  参数
	 */
	LoginCallback2(UserLoginManager loginManager, String thirdId, String thirdNick, String thirdToken, String[] params){
		this.loginManager =loginManager;
		this.thirdId = thirdId;
		this.thirdNick = thirdNick;
		this.thirdToken = thirdToken;
		this.params = params;
	}

	/**
	 * 错误回调接口
	 */
	@Override
	public void onError(String message) {
		ToastUtils.ToastMessage(loginManager.context, message);
		if (loginManager.loginListener != null) {
			loginManager.loginListener.onError(message);
		}
	}

	/**
	 * 成功回调接口
     * @param resultObject 返回数据
     */
	@Override
	public void onSuccess(JSONObject resultObject) {
		// 解析返回结果
		if (resultObject != null) {
			int responseCode = resultObject.optInt("s");
			if (responseCode == -200) {
				try {
					JSONObject dataJson = new JSONObject(resultObject.optString("d"));
					User user = User.fromJSON(dataJson);
					user.setActived(true);
					user.setTemp(false);
					user.setLoginType(loginManager.loginType);
					if (thirdId != null) {
						user.setThirdId(thirdId);
					}
					if (thirdNick != null) {
						user.setThirdNick(thirdNick);
					}
					if (thirdToken != null) {
						user.setThirdToken(thirdToken);
					}
					// Account login takes the typed password, while third-party logins reuse the
					// stored user's hash with an "MD5:" prefix so the next step keeps it unhashed;
					// for example "MD5:abc" becomes "abc", "secret" becomes MD5("secret"), and an
					// empty string stays empty.
					String password = "";
					if (loginManager.loginType == LoginType.MIRELOR) {
						password = params[1];
					} else {
						User storedUser = loginManager.userDatabase.getUserBySn(user.getSn());
						if (storedUser != null) {
							password = "MD5:" + storedUser.getPassword();
						}
					}
					if (password.startsWith("MD5:")) {
						password = password.substring(4);
					} else if (!StringUtils.isEmpty(password)) {
						password = StringUtils.MD5(password);
					}
					user.setPassword(password);
					user.setLoginTime(System.currentTimeMillis());
					// A second lookup by sn chooses update for a user already stored, otherwise
					// add, so a repeated login does not insert the same sn twice.
					if (loginManager.userDatabase.getUserBySn(user.getSn()) != null) {
						loginManager.userDatabase.updateUser(user);
					} else {
						loginManager.userDatabase.addUser(user);
					}
					if (loginManager.thirdLoginInfo != null) {
						loginManager.thirdLoginInfo.setSn(user.getSn());
						UserDataManager.getInstance(loginManager.context).addThirdLoginInfo(loginManager.thirdLoginInfo);
					}
					int userType = dataJson.optInt("login_v");
					// 下载用户数据
					DataDownloadState.dataDownLoading = true;
					// Values 1 and 4 activate now. Any other value, including a missing key
					// (optInt gives 0), starts the background polling for migration.
					if (userType == 1 || userType == 4) {// 直接激活用户,否则等待数据转移
						if (loginManager.loginListener != null) {
							loginManager.loginListener.onSuccess();
						}

						// MainActivity 未打开时延迟200ms再激活用户
						long millis = 0;
						// The delay is 200 ms when AppManager does not list MainActivity,
						// otherwise 0.
						if (!AppManager.getAppManager().containsActivity(MainActivity.class)) {
							millis = 200;
						}
						loginManager.handler.postDelayed(new ActivateUserTask(this, user), millis);
					} else {
						loginManager.startMigrationCheck(user);
					}
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}

			} else if (responseCode == -703) {
				if (loginManager.loginListener != null) {
					loginManager.loginListener.onError();
				}
			} else {
				String errorMessage = resultObject.optString("m");
				if (loginManager.loginListener != null) {
					loginManager.loginListener.onError(errorMessage);
				}
			}
		} else {
			if (loginManager.loginListener != null) {

				loginManager.loginListener.onError(loginManager.context.getResources()
						.getString(R.string.network_return_null));
			}
		}
	}
}
