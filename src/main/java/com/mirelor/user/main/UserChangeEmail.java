/*
 * Lets the user submit a new e-mail address. The submit button's ChangeEmailClickListener is given
 * this activity. validateEmail checks the typed text and marks the field when it is wrong.
 * submitEmail posts the address, signed with the active user's token, to the change-email endpoint
 * and passes the reply to EmailChangeCallback. The handler is created along with the activity, so
 * it already exists when the first message is sent.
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
 * Bind or change the e-mail address (route 2211): posts user/modify_email, the server mails a
 * check link.
 */
public class UserChangeEmail extends BaseActivity {

	AppContext appContext;
	Context context;
	EditWithIcon emailInput;
	LoadingDialog loadingDialog;
	Handler handler = new ChangeEmailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_email_activity);
		setTitle(getString(R.string.user_change_email_title));
		context = this;
		appContext = (AppContext) getApplicationContext();
		loadingDialog = LoadingDialog.getInstance();
		emailInput = (EditWithIcon) findViewById(R.id.user_change_email_input);
		findViewById(R.id.user_change_email_submit).setOnClickListener(new ChangeEmailClickListener(this));
	}

	final boolean validateEmail() {
		String email = emailInput.getText().trim();
		if (StringUtils.isEmpty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			emailInput.setError(getString(R.string.user_email_invalid));
			return false;
		}
		return true;
	}

	final void submitEmail() {
		User user = appContext.getActiveUser();
		if (user == null) {
			// Without an active user, message 100 goes to the handler instead of a request.
			handler.sendEmptyMessage(100);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		params.put("ctime", ctime);
		params.put("token", token);
		JSONObject cdata = new JSONObject();
		try {
			// The input is read again here rather than taken from validateEmail, so this method
			// itself does not check the address.
			cdata.put("email", emailInput.getText().trim());
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdata.toString());
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_API_SIGN_SALT"));
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.changeEmail, params, new EmailChangeCallback(this));
	}
}
