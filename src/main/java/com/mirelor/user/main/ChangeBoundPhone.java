/*
 * Keeps isBoundAlready in step with the active user's safety info. The button either starts
 * binding a number or, when one is bound, asks before changing it. onResume reads the stored
 * safety info for the user's sn, derives the flag and triggers a redraw of the shown number. For
 * non-temporary users it also requests fresh info from the server with a signed request handled by
 * SafeInfoCallback2.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

/**
 * Bound phone (route 2229, from the profile page): shows the bound number (user/safe) and opens
 * the mobile binding 2210 to bind one or, after a confirmation, another one.
 */
public class ChangeBoundPhone extends BaseActivity implements View.OnClickListener {

	AppContext appContext;
	Context context;
	UserDataManager database;
	Handler handler = new ChangeBoundPhoneHandler(this);
	/** what 1 shows the number */
	Handler refreshHandler = new BoundPhoneHandler(this);
	LoadingDialog loadingDialog;
	SafeInfo safeInfo;
	boolean isAuthorizing;
	/**
	 * True when the safety info has a non-empty mobile number; it decides what the button does.
	 */
	boolean isBoundAlready;
	TextView nowPhoneText;
	Button changePhoneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_bound_phone_activity);
		setTitle(getString(R.string.user_change_bound_phone_title));
		context = this;
		appContext = (AppContext) getApplicationContext();
		database = UserDataManager.getInstance(this);
		loadingDialog = LoadingDialog.getInstance();
		nowPhoneText = (TextView) findViewById(R.id.user_change_bound_phone_now);
		changePhoneButton = (Button) findViewById(R.id.user_change_bound_phone_button);
		changePhoneButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		User user = appContext.getActiveUser();
		// Without an active user nothing is loaded and the page keeps its previous state.
		if (user == null) {
			return;
		}
		safeInfo = database.getSafeInfoBySn(user.getSn());
		// The local copy sets the flag at once, so the button acts correctly before the server
		// answers.
		onSafeInfoLoaded(safeInfo);
		refreshHandler.sendEmptyMessage(1);
		// Temporary accounts are not queried on the server; they show only the stored info.
		if (!user.isTemp()) {
			HashMap<String, String> params = new HashMap<String, String>();
			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			String token = user.getAccessToken();
			params.put("ctime", ctime);
			params.put("token", token);
			// The signature is the MD5 of the MD5 of ctime plus token, with a fixed suffix. ctime
			// and token must match the values put in params.
			params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + token) + "YOUR_API_SIGN_SALT"));
			NetClientProvider.getClient(context).requestJsonData(ApiPaths.loadSafeLevel, params, new SafeInfoCallback2(this));
		}
	}

	final void onSafeInfoLoaded(SafeInfo info) {
		// A null info and an empty number both count as not bound.
		isBoundAlready = info != null && !StringUtils.isEmpty(info.getMobile_number());
	}

	/** The binding changed: refreshes the page. */
	final void toggleBound() {
		// Flips the flag instead of reloading, then the refresh message redraws the number.
		isBoundAlready = !isBoundAlready;
		refreshHandler.sendEmptyMessage(1);
	}

	/** Opens the mobile binding, which sends the check code. */
	final void sendSmsCode(Object unused) {
		// The argument is ignored; route 2210 is opened through the module router.
		ModuleRouter.getInstance(this).showActivity(2210);
	}

	@Override
	public void onClick(View v) {
		// With no bound number, no confirmation is needed and binding starts directly.
		if (!isBoundAlready) {
			sendSmsCode(null);
			return;
		}
		// The confirmation is built by hand in the wheel dialog style, and its text quotes the
		// currently known number.
		Dialog dialog = new Dialog(this, R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);
		((TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id))
				.setText(getString(R.string.user_change_bound_phone_confirm, safeInfo.getMobile_number()));
		Button left = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
		left.setText(getString(R.string.cancel));
		// Cancel only dismisses the dialog. The other button goes to DismissAndResetListener with
		// the same dialog.
		left.setOnClickListener(new DismissDialogListener(this, dialog));
		Button right = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
		right.setText(getString(R.string.user_change_number));
		right.setOnClickListener(new DismissAndResetListener(this, dialog));
		dialog.show();
	}
}
