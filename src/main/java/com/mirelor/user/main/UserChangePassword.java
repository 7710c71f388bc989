/*
 * Lets the signed-in user change the password on the layout shared with the username page, with
 * the username row hidden. Each password field passes its text through AsciiInputFilter. onClick
 * validates the three fields, hashes the old and new passwords with MD5, signs the request with
 * the time, token and salted double MD5, and posts it with PasswordResetCallback as the callback.
 * sendResultMessage closes the loading dialog through the handler.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.mirelor.app.AppContext;
import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Change password (route 2208): old password, new password twice; posts user/modify_password.
 */
public class UserChangePassword extends BaseActivity implements View.OnClickListener {

	AppContext appContext;
	Context context;
	LoadingDialog loadingDialog;
	EditText newPasswordEdit;
	private EditText oldPasswordEdit;
	private EditText newPasswordAgainEdit;
	private final Handler handler = new PasswordMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is the username page's; its username row is hidden below so only the three
		// password rows and the finish button remain.
		setContentView(R.layout.user_activity_user_change_username_layout);
		setTitle(getString(R.string.user_reset_password));
		context = this;
		appContext = (AppContext) getApplicationContext();
		loadingDialog = LoadingDialog.getInstance();
		findViewById(R.id.user_reset_username_content).setVisibility(View.GONE);
		oldPasswordEdit = passwordField(R.id.user_reset_password_before_password);
		newPasswordEdit = passwordField(R.id.user_reset_password_new_password);
		newPasswordAgainEdit = passwordField(R.id.user_reset_password_new_password_again);
		findViewById(R.id.user_reset_username_finish).setOnClickListener(this);
	}

	/**
	 * Sets the password input type on the wrapper, then returns its inner EditText with the filter
	 * installed; setFilters replaces any filters the view had before.
	 */
	private EditText passwordField(int id) {
		EditWithIcon field = (EditWithIcon) findViewById(id);
		field.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		EditText edit = field.getmEdit();
		edit.setFilters(new InputFilter[]{new AsciiInputFilter(this)});
		return edit;
	}

	/**
	 * Checks run in order and only the first failure is toasted: the old password has at least 6
	 * characters after trimming, the new one has at least 6, both new entries match, and new
	 * differs from old. E.g. old "abc123" with new "abc123" typed twice passes the first three
	 * checks and fails the last.
	 */
	private boolean validateInput() {
		String oldPass = oldPasswordEdit.getText().toString().trim();
		String newPass = newPasswordEdit.getText().toString().trim();
		String again = newPasswordAgainEdit.getText().toString().trim();
		if (oldPass.length() < 6) {
			ToastUtils.ToastMessage(this, getString(R.string.old_psw_is_inValid));
		} else if (newPass.length() < 6) {
			ToastUtils.ToastMessage(this, getString(R.string.psw_is_inValid));
		} else if (!newPass.equals(again)) {
			ToastUtils.ToastMessage(this, getString(R.string.pass_twince_not_same));
		} else if (oldPass.equals(newPass)) {
			ToastUtils.ToastMessage(this, getString(R.string.pass_twince_same));
		} else {
			return true;
		}
		return false;
	}

	/** Closes the loading dialog. */
	final void sendResultMessage() {
		handler.sendEmptyMessage(1111);
	}

	@Override
	public void onClick(View v) {
		// Validation comes before the user check, so errors still show with no active user; after
		// that a missing user makes the click do nothing.
		if (!validateInput()) {
			return;
		}
		User user = appContext.getActiveUser();
		if (user == null) {
			return;
		}
		loadingDialog.show(this, getString(R.string.user_changing));
		String oldPass = oldPasswordEdit.getText().toString().trim();
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		params.put("ctime", ctime);
		params.put("token", token);
		JSONObject cdata = new JSONObject();
		try {
			// a saved password comes back as "MD5:" + its hash
			cdata.put("oldpass", oldPass.startsWith("MD5:") ? oldPass.substring(4) : StringUtils.MD5(oldPass));
			cdata.put("newpass", StringUtils.MD5(newPasswordEdit.getText().toString().trim()));
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", cdata.toString());
		// Same signature scheme as the other account pages: MD5 of the salted MD5 of time, cdata
		// and token.
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_API_SIGN_SALT"));
		NetClientProvider.getClient(appContext).requestJsonData(ApiPaths.resetPassword, params,
				new PasswordResetCallback(this));
	}
}
