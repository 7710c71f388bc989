/*
 * Runs the flow that binds a new mobile number to the signed-in user, with the stage kept in step.
 * Clicks go to listener classes that call back into the package-private methods here.
 * onSubmitClick first checks the number through the register-check endpoint. sendCode asks for a
 * code by text (nt 0) or voice (nt 1), and submitMobileChange posts the number and code. Every
 * request gets its parameters from signed, which adds the time, the access token and a salted
 * double-MD5 signature. Each answer goes to its own callback class, and sendDismissMessage closes
 * the loading dialog through the shared handler.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Bind or change the mobile number (route 2210). Step 1: the number (confirmed in a dialog) is
 * checked and a code is sent; step 2: number and code go to user/modify_mobile; step 3: the code
 * comes by voice call.
 */
public class UserChangeMobile extends BaseActivity {

	AppContext appContext;
	Context context;
	EditWithIcon phoneInput;
	EditWithIcon codeInput;
	View phoneLayout;
	View phoneLine;
	TextView getCodeText;
	TextView dialPhoneText;
	Button submitButton;
	LoadingDialog loadingDialog;
	AppSettings prefs;
	/**
	 * Set to true just before each code request is queued.
	 */
	boolean codeSending;
	/**
	 * Stage of the flow, starting at 1; only the value 2 makes validateInput also demand the code.
	 */
	int step = 1;
	/**
	 * Built at field initialisation, before onCreate, so the handler and the observer holding it
	 * exist from the start; sendDismissMessage posts to this same handler.
	 */
	Handler handler = new MobileMessageHandler(this);
	ContentObserver smsObserver = new SmsContentObserver(this, handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_mobile_activity);
		setTitle(getString(R.string.user_bound_mobile));
		context = this;
		appContext = (AppContext) getApplicationContext();
		prefs = AppSettings.getInstance(this);
		loadingDialog = LoadingDialog.getInstance();
		phoneLayout = findViewById(R.id.user_change_mobile_phone_layout);
		phoneInput = (EditWithIcon) findViewById(R.id.user_change_mobile_number);
		phoneInput.setEditInputType(InputType.TYPE_CLASS_PHONE);
		codeInput = (EditWithIcon) findViewById(R.id.user_change_mobile_code);
		codeInput.setEditInputType(InputType.TYPE_CLASS_NUMBER);
		phoneLine = findViewById(R.id.user_change_mobile_line);
		getCodeText = (TextView) findViewById(R.id.user_change_mobile_get_code);
		dialPhoneText = (TextView) findViewById(R.id.user_change_mobile_dial_phone);
		submitButton = (Button) findViewById(R.id.user_change_mobile_submit);
		// At the start only the number row shows; the code field, its divider and the get-code
		// link begin hidden.
		codeInput.setVisibility(View.GONE);
		phoneLine.setVisibility(View.GONE);
		getCodeText.setVisibility(View.GONE);
		getCodeText.setOnClickListener(new SendCodeClickListener(this));
		// When no service number is saved in settings, the built-in string is shown instead.
		String servicePhone = prefs.getStringValue(AppSettings.TELEPHONE_NUMBER);
		dialPhoneText.setText(StringUtils.isEmpty(servicePhone) ? getString(R.string.voice_service_phone) : servicePhone);
		dialPhoneText.setOnClickListener(new VoiceServiceClickListener(this));
		submitButton.setOnClickListener(new MobileSubmitClickListener(this));
	}

	/** The number must be given; from step 2 on, the code too. */
	final boolean validateInput() {
		if (StringUtils.isEmpty(phoneInput.getText())) {
			phoneInput.setError(getString(R.string.phone_number_cannot_be_empty));
			return false;
		}
		if (step == 2 && StringUtils.isEmpty(codeInput.getText())) {
			codeInput.setError(getString(R.string.code_can_not_be_empty));
			return false;
		}
		return true;
	}

	/** Checks that the number is free, then asks for a code (by voice in step 3). */
	final void onSubmitClick() {
		// Without an active user there is no token to sign with, so the click does nothing. The
		// user is checked before validation, so no field error appears in that case either.
		User user = appContext.getActiveUser();
		if (user == null || !validateInput()) {
			return;
		}
		// The dialog is shown only once and not while the activity is finishing, because showing a
		// window for a finishing activity can fail.
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show(this, getString(R.string.user_bounding), false);
		}
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("class", "User_Mobile");
			cdata.put("value", phoneInput.getText());
		} catch (JSONException e) {
			// A JSONException is only logged, so the request still goes with whatever keys were
			// put.
			Logger.printThrowable(e);
		}
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.checkRegisterBody, signed(user, cdata),
				new MobileCheckCallback(this));
	}

	final void requestBindCode() {
		sendCode(0);
	}

	final void requestVoiceCode() {
		sendCode(1);
	}

	/**
	 * nt is 0 when called from requestBindCode and 1 from requestVoiceCode; flag is always "bind"
	 * here.
	 */
	private void sendCode(int nt) {
		User user = appContext.getActiveUser();
		// With no user no request starts, but the dismiss message still goes out so a loading
		// dialog shown earlier is closed.
		if (user == null) {
			sendDismissMessage();
			return;
		}
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("nt", nt);
			cdata.put("mobile", phoneInput.getText());
			cdata.put("flag", "bind");
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		// Set before the request is queued, so it is already true by the time the callback runs.
		codeSending = true;
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.sendMobileCode, signed(user, cdata),
				new SendCodeCallback(this));
	}

	final void submitMobileChange() {
		User user = appContext.getActiveUser();
		if (user == null) {
			sendDismissMessage();
			return;
		}
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("mobile", phoneInput.getText());
			cdata.put("code", codeInput.getText());
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		NetClientProvider.getClient(context).requestJsonData(ApiPaths.changeMobile, signed(user, cdata),
				new MobileBindCallback(this));
	}

	/**
	 * Builds the four parameters every request of this page sends. ctime is Unix seconds, e.g.
	 * 1700000000123 ms gives "1700000000". csign is MD5 of (MD5 of ctime + cdata JSON + token)
	 * with the fixed salt appended, so the server can recompute it from the same three values.
	 * cdata is serialised twice, once for the parameter and once for the hash, and both calls give
	 * the same text because the object is not changed in between.
	 */
	private HashMap<String, String> signed(User user, JSONObject cdata) {
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		params.put("ctime", ctime);
		params.put("token", token);
		params.put("cdata", cdata.toString());
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_API_SIGN_SALT"));
		return params;
	}

	/** Closes the loading dialog once a request has answered. */
	final void sendDismissMessage() {
		handler.sendEmptyMessage(100);
	}

	/**
	 * Sets only the texts of the shared two-button layout; callers then attach the click listeners
	 * to the buttons by the same ids.
	 */
	private Dialog twoButtonDialog(String text, String left, String right) {
		Dialog dialog = new Dialog(this, R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);
		((TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id)).setText(text);
		((Button) dialog.findViewById(R.id.two_button_dialog_left_button_id)).setText(left);
		((Button) dialog.findViewById(R.id.two_button_dialog_right_button_id)).setText(right);
		return dialog;
	}

	/** Confirms the number before the code is sent to it. */
	final void showBindConfirmDialog(String phone) {
		Dialog dialog = twoButtonDialog(getString(R.string.user_change_mobile_confirm, phone),
				getString(R.string.cancel), getString(android.R.string.ok));
		// Cancel just closes the dialog; OK goes to ChangeMobileListener, which also gets the
		// dialog so it can close it.
		dialog.findViewById(R.id.two_button_dialog_left_button_id).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.findViewById(R.id.two_button_dialog_right_button_id).setOnClickListener(new ChangeMobileListener(this, dialog));
		dialog.show();
	}

	/** No code came: send the text message again, or get the code by voice call. */
	final void showResendDialog() {
		Dialog dialog = twoButtonDialog(getString(R.string.user_change_mobile_no_code),
				getString(R.string.user_change_mobile_resend), getString(R.string.user_check_code_voice));
		dialog.findViewById(R.id.two_button_dialog_left_button_id).setOnClickListener(new RetryDialogListener(this, dialog));
		dialog.findViewById(R.id.two_button_dialog_right_button_id).setOnClickListener(new ManualVerifyListener(this, dialog));
		dialog.show();
	}

	/**
	 * Shows the service number with Cancel and Call buttons; CallPhoneListener is given the number
	 * to dial.
	 */
	final void showCallDialog(String phone) {
		Dialog dialog = twoButtonDialog(phone, getString(R.string.cancel), getString(R.string.call));
		dialog.findViewById(R.id.two_button_dialog_left_button_id).setOnClickListener(new VoiceDialogDismissListener(this, dialog));
		dialog.findViewById(R.id.two_button_dialog_right_button_id).setOnClickListener(new CallPhoneListener(this, dialog, phone));
		dialog.show();
	}

	/** Reads the code out of the newest unread SMS of this service; null when there is none. */
	final String readSmsCode() {
		// Only unread messages (read = 0) are queried, newest first. The first one whose body,
		// with line breaks removed, holds both the check-code and app-name strings is passed to
		// StringUtils.getMessageCode with 4. Any exception, such as missing permission to read
		// SMS, is logged and yields null, and the finally block always closes the cursor.
		Cursor cursor = null;
		String result = null;
		try {
			cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[]{"address", "person", "body"}, " read = ?", new String[]{"0"}, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				do {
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
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Cancels any of the three requests this page may still have pending on the shared client,
		// by their paths.
		NetClientProvider.getClient(context).cancelRequest(ApiPaths.checkRegisterBody);
		NetClientProvider.getClient(context).cancelRequest(ApiPaths.sendMobileCode);
		NetClientProvider.getClient(context).cancelRequest(ApiPaths.changeMobile);
		try {
			// Any failure while unregistering is logged and does not stop super.onDestroy.
			getContentResolver().unregisterContentObserver(smsObserver);
		} catch (Exception e) {
			Logger.printThrowable(e);
		}
		super.onDestroy();
	}
}
