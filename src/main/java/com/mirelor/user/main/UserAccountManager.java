/*
 * Shows and edits the active user's account safety settings. onResume first shows the state cached
 * in the local database, then asks the server for a fresh copy through loadSafeInfo. onClick reads
 * the shared safeInfo field to choose, for each row, between opening an edit page directly and
 * asking first in a two-button dialog. The dialog listeners and network callbacks are each given
 * this activity, so they can use its fields and package-visible methods, such as
 * toggleThirdPartyBinding, sendEmailVerification and clearAll.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Account and safety (route 2207): user name (2209, once), password (2208), bound phone (2210),
 * e-mail (2211 or a new check mail), the WeChat binding (unbind) and removing the account from
 * this phone. The safety state comes from user/safe (SafeInfoCallback).
 */
public class UserAccountManager extends BaseActivity implements View.OnClickListener {

	AppContext appContext;
	Context context;
	Handler handler = new AccountManagerHandler(this);
	LoadingDialog loadingDialog;
	/**
	 * Set when an unbind request starts. While it is true, taps on the WeChat row are ignored, so
	 * a second request cannot start.
	 */
	boolean requestPending;
	/**
	 * The latest safety state, loaded from the database in onResume and used by onClick to pick
	 * each row's action. When it is null, onClick treats the account as having no phone and no
	 * e-mail.
	 */
	SafeInfo safeInfo;
	/** true while an unbind (not a bind) request runs */
	boolean unbinding;
	UserDataManager userDao;

	private TextView nameText;
	private TextView mobileText;
	private TextView emailText;
	private TextView thirdText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_manager_activity);
		setTitle(getString(R.string.user_account_manager_title));
		context = this;
		appContext = (AppContext) getApplicationContext();
		loadingDialog = LoadingDialog.getInstance();
		userDao = UserDataManager.getInstance(this);
		nameText = (TextView) findViewById(R.id.user_account_manager_name);
		mobileText = (TextView) findViewById(R.id.user_account_manager_mobile);
		emailText = (TextView) findViewById(R.id.user_account_manager_email);
		thirdText = (TextView) findViewById(R.id.user_account_manager_third);
		nameText.setOnClickListener(this);
		mobileText.setOnClickListener(this);
		emailText.setOnClickListener(this);
		thirdText.setOnClickListener(this);
		findViewById(R.id.user_account_manager_password).setOnClickListener(this);
		findViewById(R.id.user_account_manager_clear).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		User user = appContext.getActiveUser();
		if (user != null) {
			// With no active user, safeInfo keeps whatever value it already had.
			safeInfo = userDao.getSafeInfoBySn(user.getSn());
		}
		// The cached state is shown first so the page fills at once; the server copy follows.
		showSafeInfo(safeInfo);
		loadSafeInfo();
	}

	private void loadSafeInfo() {
		User user = appContext.getActiveUser();
		// Temporary users are not queried, so the page shows only what onResume found in the
		// database.
		if (user == null || user.isTemp()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		params.put("ctime", ctime);
		params.put("token", token);
		// The signature is MD5(MD5(ctime + token) + the constant suffix). For example, ctime
		// "1234567890" and token T give the inner hash of "1234567890T".
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + token) + "YOUR_API_SIGN_SALT"));
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.loadSafeLevel, params, new SafeInfoCallback(this));
	}

	/** Shows the safety state. */
	final void showSafeInfo(SafeInfo info) {
		User user = appContext.getActiveUser();
		// The name row is filled even without safety info. With no active user it shows an empty
		// name.
		nameText.setText(getString(R.string.user_account_manager_name, user != null ? user.getName() : ""));
		// With no safety info yet, every row shows its "none" or "unbound" text.
		if (info == null) {
			mobileText.setText(getString(R.string.user_account_manager_mobile, getString(R.string.user_account_manager_none)));
			emailText.setText(getString(R.string.user_account_manager_email, getString(R.string.user_account_manager_none)));
			thirdText.setText(getString(R.string.user_account_manager_third, getString(R.string.user_account_manager_unbound)));
			return;
		}
		mobileText.setText(getString(R.string.user_account_manager_mobile,
				StringUtils.isEmpty(info.getMobile_number()) ? getString(R.string.user_account_manager_none) : info.getMobile_number()));
		String email = info.getEmail_address();
		// An empty address shows "none", and an unchecked address is wrapped in the unchecked
		// text. A checked address is shown as it is.
		if (StringUtils.isEmpty(email)) {
			email = getString(R.string.user_account_manager_none);
		} else if (!info.isEmail_checked()) {
			email = getString(R.string.user_account_manager_email_unchecked, email);
		}
		emailText.setText(getString(R.string.user_account_manager_email, email));
		thirdText.setText(getString(R.string.user_account_manager_third, getString(info.isBoundWeiXin_D()
				? R.string.user_account_manager_bound : R.string.user_account_manager_unbound)));
	}

	/**
	 * Builds the dialog but neither shows it nor sets button listeners. Callers attach both
	 * listeners and call show.
	 */
	private Dialog twoButtonDialog(String text, String left, String right) {
		Dialog dialog = new Dialog(this, R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);
		((TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id)).setText(text);
		((Button) dialog.findViewById(R.id.two_button_dialog_left_button_id)).setText(left);
		((Button) dialog.findViewById(R.id.two_button_dialog_right_button_id)).setText(right);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_account_manager_name) {
			// The name can be changed only once. When the server has marked it as reset, a toast
			// is shown instead of the edit page.
			if (safeInfo != null && safeInfo.isName_reset()) {
				ToastUtils.ToastMessage(this, getString(R.string.user_account_manager_name_once));
			} else {
				ModuleRouter.getInstance(this).showActivity(2209);
			}
		} else if (id == R.id.user_account_manager_password) {
			ModuleRouter.getInstance(this).showActivity(2208);
		} else if (id == R.id.user_account_manager_mobile) {
			// With no phone bound, the tap goes straight to the bind page. A bound phone asks
			// first and shows the current number.
			if (safeInfo == null || StringUtils.isEmpty(safeInfo.getMobile_number())) {
				ModuleRouter.getInstance(this).showActivity(2210);
			} else {
				Dialog dialog = twoButtonDialog(getString(R.string.user_account_manager_change_mobile, safeInfo.getMobile_number()),
						getString(R.string.cancel), getString(R.string.user_account_manager_change));
				dialog.findViewById(R.id.two_button_dialog_left_button_id).setOnClickListener(new CloseDialogListener(this, dialog));
				dialog.findViewById(R.id.two_button_dialog_right_button_id).setOnClickListener(new ShowActivityDialogListener(this, dialog));
				dialog.show();
			}
		} else if (id == R.id.user_account_manager_email) {
			// There are three cases. No address opens the e-mail page, and an unchecked address
			// offers to change it or resend the check mail. A checked address offers cancel or
			// change.
			if (safeInfo == null || StringUtils.isEmpty(safeInfo.getEmail_address())) {
				ModuleRouter.getInstance(this).showActivity(2211);
			} else if (!safeInfo.isEmail_checked()) {
				Dialog dialog = twoButtonDialog(getString(R.string.user_account_manager_email_unchecked, safeInfo.getEmail_address()),
						getString(R.string.user_account_manager_change), getString(R.string.user_account_manager_send_mail));
				dialog.findViewById(R.id.two_button_dialog_left_button_id).setOnClickListener(new ShowActivityDismissListener(this, dialog));
				dialog.findViewById(R.id.two_button_dialog_right_button_id).setOnClickListener(new AccountConfirmClickListener(this, dialog));
				dialog.show();
			} else {
				Dialog dialog = twoButtonDialog(safeInfo.getEmail_address(),
						getString(R.string.cancel), getString(R.string.user_account_manager_change));
				dialog.findViewById(R.id.two_button_dialog_left_button_id).setOnClickListener(new DismissOnClickListener(this, dialog));
				dialog.findViewById(R.id.two_button_dialog_right_button_id).setOnClickListener(new ShowActivityThenDismissListener(this, dialog));
				dialog.show();
			}
		} else if (id == R.id.user_account_manager_third) {
			// Only unbinding is offered here. An unbound account or a pending request makes the
			// tap do nothing.
			if (safeInfo != null && safeInfo.isBoundWeiXin_D() && !requestPending) {
				unbindThirdParty();
			}
		} else if (id == R.id.user_account_manager_clear) {
			Dialog dialog = twoButtonDialog(getString(R.string.user_account_manager_clear_confirm),
					getString(R.string.cancel), getString(android.R.string.ok));
			dialog.findViewById(R.id.two_button_dialog_left_button_id).setOnClickListener(new CancelDialogListener(this, dialog));
			// Removal is confirmed first, and ClearAccountClickListener is given both this
			// activity and the dialog.
			dialog.findViewById(R.id.two_button_dialog_right_button_id).setOnClickListener(new ClearAccountClickListener(this, dialog));
			dialog.show();
		}
	}

	private void unbindThirdParty() {
		User user = appContext.getActiveUser();
		if (user == null) {
			return;
		}
		// Both flags are set before the request is sent. A second tap is then ignored, and
		// toggleThirdPartyBinding later stores the binding as off.
		requestPending = true;
		unbinding = true;
		loadingDialog.show(this, getString(R.string.user_bounding));
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("class", "WEIXIN_D");
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("ctime", ctime);
		params.put("token", token);
		params.put("cdata", cdata.toString());
		// Unlike loadSafeInfo, this signature also covers cdata, placed between ctime and token:
		// MD5(MD5(ctime + cdata + token) + suffix). The cdata text signed here is the same text
		// sent above.
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_API_SIGN_SALT"));
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.thirdUnBound, params, new BindAccountCallback(this));
	}

	/** The (un)bind request succeeded: flips the stored binding. */
	final void toggleThirdPartyBinding() {
		if (safeInfo != null) {
			// unbinding true stores the account as unbound, and false stores it as bound. With no
			// safeInfo, only the page is redrawn.
			safeInfo.setBoundWeiXin_D(!unbinding);
			userDao.updateSafeInfo(safeInfo);
		}
		showSafeInfo(safeInfo);
	}

	/** Sends the check mail to the bound address again. */
	final void sendEmailVerification() {
		User user = appContext.getActiveUser();
		// A user is needed for the token and safeInfo for the address; without either, nothing is
		// sent.
		if (user == null || safeInfo == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("email", safeInfo.getEmail_address());
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("ctime", ctime);
		params.put("token", token);
		params.put("cdata", cdata.toString());
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_API_SIGN_SALT"));
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.sendCheckEmail, params, new CheckEmailCallback(this));
	}

	/** Removes the active account from this phone and goes back to the login page. */
	final void clearAll(Object unused) {
		// The active user is read before switchToTemp makes the temporary user active, so the
		// saved account can still be found.
		User user = appContext.getActiveUser();
		UserHelper.switchToTemp(this);
		// The temporary user itself is never deleted from the database.
		if (user != null && !user.isTemp()) {
			userDao.deleteUserBySn(user.getSn());
		}
		Bundle bundle = new Bundle();
		// The login page, route 2201, receives auto_input false in its extras.
		bundle.putBoolean("auto_input", false);
		ModuleRouter.getInstance(this).showActivity(2201, bundle);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 200 with RESULT_OK reloads the state from the server. Any other result
		// changes nothing here.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			loadSafeInfo();
		}
	}
}
