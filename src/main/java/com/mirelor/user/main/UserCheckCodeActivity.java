/*
 * Runs the code step of phone registration or password recovery, chosen by pageType, which falls
 * back to register when the extra is missing. currentPhone and currentCode hide the difference in
 * field layout, so sendCode, sendVoiceCode and submit read the same values in both modes. Asking
 * for an SMS code clears canSendCode. startCountdown and resetTimerCount share countdownTask and
 * countdownSeconds on uiHandler with CountdownTicker. An SMS content observer is registered with
 * observerHandler, and readSmsCode pulls a code out of unread messages. onDestroy stops the
 * ticker, unregisters the observer and closes the loading dialog.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;

/**
 * Check-code page (route 2203, doctor route 18229) for the phone register and the find-password
 * flows (extra "typePage": "typeRegister" or "typeFindpass"; extra "phoneNumber").
 * Register: the phone is known from the previous page, the first field takes the SMS code; the
 * name and code are checked, then the identity page follows (PhoneCodeCheckCallback).
 * Find password: phone, code and new password reset the password (CheckCodeVerifyCallback).
 */
public class UserCheckCodeActivity extends BaseActivity implements View.OnClickListener {

	Activity activity;
	LoadingDialog loadingDialog;
	/** what 1 hides, 2 shows the loading dialog, 3 resets the send button */
	Handler uiHandler;
	/** fills a code read from the SMS inbox */
	Handler observerHandler;
	EditWithIcon phoneInput;
	EditWithIcon codeInput;
	EditWithIcon passwordInput;
	TextView checkCodeButton;
	TextView dialPhoneText;
	View phoneTipsLayout;
	/**
	 * Gate for the SMS send button: cleared when a send starts and by startCountdown, set again by
	 * resetTimerCount.
	 */
	boolean canSendCode = true;
	boolean phoneRevealed;
	/**
	 * Seconds left in the resend wait; both startCountdown and resetTimerCount set it back to 60.
	 */
	int countdownSeconds = 60;
	Runnable countdownTask;
	String pageType;
	AppSettings preferences;
	ContentObserver smsObserver;
	UserLoginManager.LoginListener sendCodeListener;

	private Bundle extras;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_check_code_activity);
		activity = this;
		extras = getIntent().getExtras();
		// Missing extras become an empty bundle, so the lookups below give null instead of failing
		// and submit can still copy it.
		if (extras == null) {
			extras = new Bundle();
		}
		pageType = extras.getString("typePage");
		// Without a typePage extra the page behaves as the register page.
		if (pageType == null) {
			pageType = "typeRegister";
		}
		phoneNumber = extras.getString("phoneNumber");
		preferences = AppSettings.getInstance(this);
		loadingDialog = LoadingDialog.getInstance();
		// Set before any request, so cancelling the dialog reaches this page's listener.
		loadingDialog.setOnCancelListener(new CheckCodeCancelListener2(this));
		uiHandler = new CheckCodeMessageHandler(this);
		observerHandler = new CheckCodeFillHandler(this);
		countdownTask = new CountdownTicker(this);
		sendCodeListener = new LoginCallback(this);
		smsObserver = new CheckCodeSmsObserver(this, observerHandler);
		try {
			// Watches the SMS provider and its descendant URIs (true); a failure, e.g. missing
			// permission, is logged and the page carries on.
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		} catch (Exception e) {
			Logger.printThrowable(e);
		}
		initViews();
	}

	private void initViews() {
		phoneInput = (EditWithIcon) findViewById(R.id.user_check_code_phone);
		codeInput = (EditWithIcon) findViewById(R.id.user_check_code_code);
		passwordInput = (EditWithIcon) findViewById(R.id.user_check_code_password);
		checkCodeButton = (TextView) findViewById(R.id.user_check_code_send);
		phoneTipsLayout = findViewById(R.id.user_check_code_tips_layout);
		dialPhoneText = (TextView) findViewById(R.id.user_check_code_dial_phone);
		Button finishButton = (Button) findViewById(R.id.user_check_code_finish);

		// Any pageType other than typeRegister gets the recovery layout: the phone goes in the
		// first field, filled from the extra when there is one, and the code goes in the second.
		if (pageType.equals("typeRegister")) {
			// the phone is known: the first field takes the code
			phoneInput.setHint(R.string.user_check_code_hint);
			codeInput.setVisibility(View.GONE);
		} else {
			phoneInput.setHint(R.string.user_check_code_phone_hint);
			if (phoneNumber != null) {
				phoneInput.setText(phoneNumber);
			}
			codeInput.setHint(R.string.user_check_code_hint);
		}
		passwordInput.setHint(R.string.user_check_code_password_hint);
		passwordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setPasType();
		passwordInput.setRightImageSelected(false);
		passwordInput.setEtInputBoxShow(false);
		passwordInput.setOnRightImageClickedListener(new ToggleInputBoxListener(this));
		passwordInput.setEditChangedListener(new TrimSpaceTextWatcher(this));

		String servicePhone = preferences.getStringValue(AppSettings.TELEPHONE_NUMBER);
		dialPhoneText.setText(StringUtils.isEmpty(servicePhone) ? getString(R.string.voice_service_phone) : servicePhone);
		phoneTipsLayout.setVisibility(View.GONE);

		checkCodeButton.setOnClickListener(this);
		dialPhoneText.setOnClickListener(this);
		findViewById(R.id.user_check_code_voice).setOnClickListener(this);
		finishButton.setOnClickListener(this);
		// Starts the button in its ready state, with sending allowed.
		resetTimerCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume; only typeFindpass gets the recovery title, any other type gets the
		// register title.
		setTitle(pageType.equals("typeFindpass") ? getString(R.string.user_forget_password)
				: getString(R.string.user_register));
	}

	/** The phone the code goes to: the extra on the register page, the first field otherwise. */
	private String currentPhone() {
		return pageType.equals("typeRegister") ? phoneNumber : phoneInput.getText();
	}

	/** The code typed by the user. */
	private String currentCode() {
		return pageType.equals("typeRegister") ? phoneInput.getText() : codeInput.getText();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_check_code_send) {
			sendCode();
		} else if (id == R.id.user_check_code_dial_phone) {
			showCallDialog(dialPhoneText.getText().toString());
		} else if (id == R.id.user_check_code_voice) {
			sendVoiceCode();
		} else if (id == R.id.user_check_code_finish) {
			submit();
		}
	}

	private void sendCode() {
		// Ignored while a send is pending or the countdown runs.
		if (!canSendCode) {
			return;
		}
		String phone = currentPhone();
		if (StringUtils.isEmpty(phone)) {
			DialogUtils.showDialogTips(this, getString(R.string.phone_number_cannot_be_empty));
			return;
		}
		if (!NetworkUtils.isNetworkConnected(this)) {
			DialogUtils.showDialogTips(this, getString(R.string.network_not_connected_tips));
			return;
		}
		// Cleared before the request, so a second tap before the answer does nothing; message 2
		// shows the loading dialog, and 0 asks for an SMS code.
		canSendCode = false;
		uiHandler.obtainMessage(2).sendToTarget();
		UserRequests.sendCode(this, 0, pageType, phone, new RequestCodeCallback(this));
	}

	/** Asks for the code by voice call instead of SMS. */
	final void sendVoiceCode() {
		// Unlike sendCode, this checks neither canSendCode nor the network and does not clear the
		// gate, so a voice code can be asked for during the countdown.
		String phone = currentPhone();
		if (StringUtils.isEmpty(phone)) {
			DialogUtils.showDialogTips(this, getString(R.string.phone_number_cannot_be_empty));
			return;
		}
		uiHandler.obtainMessage(2).sendToTarget();
		UserRequests.sendCode(this, 1, pageType, phone, new CheckCodeSendCallback(this));
	}

	private void submit() {
		String code = currentCode();
		String pass = passwordInput.getText();
		// Checks run phone, then code, then password, and each failure stops the submit.
		if (StringUtils.isEmpty(currentPhone())) {
			DialogUtils.showDialogTips(this, getString(R.string.phone_number_cannot_be_empty));
			return;
		}
		if (StringUtils.isEmpty(code)) {
			DialogUtils.showDialogTips(this, getString(R.string.user_check_code_is_empty));
			return;
		}
		if (!UserRequests.isPassOK(this, pass)) {
			return;
		}
		// Copies the incoming extras so the request bundle keeps them, then adds the phone, code
		// and password.
		Bundle bundle = new Bundle(extras);
		bundle.putString("phoneNumber", currentPhone());
		bundle.putString("phoneCode", code);
		bundle.putString("registerPass", pass);
		// Recovery posts phone, code and new password in one request; registration also passes the
		// phone as the registration name and lets checkName report to uiHandler.
		if (pageType.equals("typeFindpass")) {
			if (!loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.show(this, getString(R.string.user_bounding), true);
			}
			UserRequests.findPass(this, bundle, new CheckCodeVerifyCallback(this));
		} else {
			bundle.putString("registerName", currentPhone());
			uiHandler.obtainMessage(2).sendToTarget();
			UserRequests.checkName(this, bundle, uiHandler);
		}
	}

	private void showCallDialog(String phone) {
		Dialog dialog = new Dialog(this, R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);
		Button cancel = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
		cancel.setText(getString(R.string.cancel));
		Button call = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
		call.setText(getString(R.string.call));
		TextView content = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
		content.setText(phone);
		cancel.setOnClickListener(new CheckCodeDismissListener(this, dialog));
		call.setOnClickListener(new CheckCodeCallPhoneListener(this, dialog, phone));
		dialog.show();
	}

	/** Cancels the requests of this page still running on the shared client. */
	final void cancelRequests() {
		// Cancels, by path, every request this page may start, including those started inside
		// UserRequests.
		NetClientProvider.getClient(activity).cancelRequest(ApiPaths.sendMobileCodeV3);
		NetClientProvider.getClient(activity).cancelRequest(ApiPaths.forgetPassword);
		NetClientProvider.getClient(activity).cancelRequest(ApiPaths.checkPhoneCode);
		NetClientProvider.getClient(activity).cancelRequest(ApiPaths.checkRegisterBody);
	}

	/** Starts the 60 s wait before a new code may be asked for. */
	final void startCountdown() {
		// Any pending tick is removed first so two countdowns never run at once; the label shows
		// 60 at once and the first tick comes a second later.
		uiHandler.removeCallbacks(countdownTask);
		countdownSeconds = 60;
		canSendCode = false;
		checkCodeButton.setEnabled(false);
		// Locale.US keeps the seconds in ASCII digits whatever the device language.
		checkCodeButton.setText(String.format(java.util.Locale.US,
				getString(R.string.get_check_code_again), countdownSeconds));
		uiHandler.postDelayed(countdownTask, 1000L);
	}

	/** Ends the countdown and lets the user ask for a code again. */
	final void resetTimerCount() {
		// Removing the pending tick is what stops a running countdown; the gate and the label are
		// then restored.
		uiHandler.removeCallbacks(countdownTask);
		countdownSeconds = 60;
		canSendCode = true;
		checkCodeButton.setEnabled(true);
		checkCodeButton.setText(R.string.user_get_check_code);
	}

	/** Reads the code out of the newest unread SMS of this service; null when there is none. */
	final String readSmsCode() {
		Cursor cursor = null;
		String result = null;
		try {
			cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[]{"address", "person", "body"}, " read = ?", new String[]{"0"}, "date desc");
			// An empty result returns at once; the finally block still closes the cursor.
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			if (cursor.moveToFirst()) {
				do {
					// Line breaks are removed before matching, so strings split across lines still
					// match; the first unread match, newest first, wins.
					String body = cursor.getString(cursor.getColumnIndex("body")).replaceAll("\n", "");
					if (!StringUtils.isEmpty(body)
							&& body.contains(getString(R.string.phone_check_code))
							&& body.contains(getString(R.string.register_mirelor))) {
						result = StringUtils.getMessageCode(body, 4);
						break;
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticker so it does not touch the views of a destroyed page; a dialog still
		// showing is dismissed so it does not outlive the activity.
		uiHandler.removeCallbacks(countdownTask);
		try {
			getContentResolver().unregisterContentObserver(smsObserver);
		} catch (Exception e) {
			Logger.printThrowable(e);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
