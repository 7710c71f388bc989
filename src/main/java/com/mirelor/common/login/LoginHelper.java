package com.mirelor.common.login;

import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.third.login.listener.LoginCallback;

/**
 * 第三方登录帮助接口
 */
public interface LoginHelper {

	/**
	 * 参数：uid
	 */
	public static final String PARAM_UID = "uid";
	/**
	 * 参数：token
	 */
	public static final String PARAM_TOKEN = "token";
	/**
	 * 参数：name
	 */
	public static final String PARAM_NAME = "name";
	/**
	 * 参数：icon
	 */
	public static final String PARAM_ICON = "icon";

	/**
	 * 开始第三方登录操作
	 * @param mode 第三方登录的类型
	 * @param callback 第三方登录的回调接口
	 */
	public void dologin(LoginEnum mode, LoginCallback callback);

	
	/**
	 * 停止该次登录操作
	 */
	public void stop();

}
