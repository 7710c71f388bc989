/*
 * Returns one lazily created ShareLogin; the first caller's context builds it, and later calls
 * return the same instance.
 */
package com.mirelor.common.login;

import android.content.Context;

import com.mirelor.third.login.ShareLogin;

/**
 * 第三方登录工厂，用客户端登录时使用。
 */
public class LoginManager {

	private static ShareLogin client;

	public static LoginHelper getClient(Context context) {
		if (client == null) {
			client = new ShareLogin(context);
		}
		return client;
	}
}
