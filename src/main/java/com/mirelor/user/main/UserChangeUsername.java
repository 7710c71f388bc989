/*
 * Lets the signed-in user set a new user name on the layout shared with the password page, whose
 * three password rows are hidden. UsernameSaveClickListener receives the save click, and
 * validateUsername and submitUsername are package-private so it can reach them. submitUsername
 * sends the trimmed name with the time, the token and the salted double-MD5 signature.
 * UsernameChangeCallback receives the answer.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Change user name (route 2209): posts the new name to user/modify_username.
 */
public class UserChangeUsername extends BaseActivity {

	AppContext appContext;
	Context context;
	EditWithIcon usernameInput;
	LoadingDialog loadingDialog;
	/**
	 * Built at field initialisation so it already exists when submitUsername runs.
	 */
	Handler handler = new UsernameMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_user_change_username_layout);
		setTitle(getString(R.string.user_change_username_title));
		context = this;
		appContext = (AppContext) getApplicationContext();
		loadingDialog = LoadingDialog.getInstance();
		usernameInput = (EditWithIcon) findViewById(R.id.user_reset_username_content);
		// The shared layout also holds the password rows; they are hidden so only the name field
		// and the finish button show.
		findViewById(R.id.user_reset_password_before_password).setVisibility(android.view.View.GONE);
		findViewById(R.id.user_reset_password_new_password).setVisibility(android.view.View.GONE);
		findViewById(R.id.user_reset_password_new_password_again).setVisibility(android.view.View.GONE);
		findViewById(R.id.user_reset_username_finish).setOnClickListener(new UsernameSaveClickListener(this));
	}

	/** The name may not be empty. */
	final boolean validateUsername() {
		if (StringUtils.isEmpty(usernameInput.getText())) {
			usernameInput.setError(getString(R.string.user_name_isEmpty));
			return false;
		}
		return true;
	}

	final void submitUsername() {
		User user = appContext.getActiveUser();
		// With no active user no request is made; message 1 is posted to the handler instead.
		if (user == null) {
			handler.sendEmptyMessage(1);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		params.put("ctime", ctime);
		params.put("token", token);
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("username", usernameInput.getText().trim());
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdata.toString());
		// csign is MD5 of (MD5 of ctime + cdata JSON + token) with the fixed salt appended, the
		// same scheme the other account pages use.
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_API_SIGN_SALT"));
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.resetUsername, params,
				new UsernameChangeCallback(this));
	}
}
