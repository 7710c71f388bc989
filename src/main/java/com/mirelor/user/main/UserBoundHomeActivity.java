/*
 * Sends a family invitation for a typed mobile number. The invite button is the only view with a
 * click listener. onClick trims the input and stops with a tip dialog if it is empty. Otherwise it
 * posts the number as JSON cdata, signed with the active user's token, and leaves the reply to
 * InviteCallback.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Bind a family member (route 2226): invites the account of the given mobile number
 * (bind-family/invite_family); the invited user answers in the message centre.
 */
public class UserBoundHomeActivity extends BaseActivity implements View.OnClickListener {

	private EditWithIcon mobileInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bound_home_activity);
		setTitle(getString(R.string.user_bound_home_title));
		mobileInput = (EditWithIcon) findViewById(R.id.user_bound_home_mobile);
		findViewById(R.id.user_bound_home_invite).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only emptiness is checked. Any other text is sent as typed, without its surrounding
		// spaces.
		String mobile = mobileInput.getText().trim();
		if (StringUtils.isEmpty(mobile)) {
			DialogUtils.showDialogTips(this, getString(R.string.phone_number_cannot_be_empty));
			return;
		}
		User user = ((AppContext) getApplicationContext()).getActiveUser();
		// With no active user, nothing is sent and no tip is shown.
		if (user == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		params.put("ctime", ctime);
		params.put("token", token);
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("mobile", mobile);
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdata.toString());
		// The signature order is ctime, then the cdata text, then the token, hashed with MD5. That
		// hash plus the constant suffix is hashed again. The server-side check depends on this
		// exact order.
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_API_SIGN_SALT"));
		NetClientProvider.getClient(this).requestJsonData(ApiPaths.INVITE_FAMILY, params, new InviteCallback(this));
	}
}
