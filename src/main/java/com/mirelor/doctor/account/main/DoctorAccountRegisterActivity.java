/*
 * One onClick handles both buttons. It first checks the network and needs a non-empty phone number
 * with all whitespace removed. The code button posts sendMobileCode with flag "register" or
 * "findpass"; the next button also needs a code and posts findPassword or checkPhoneCode. Every
 * request goes through post, which wraps the JSON body with a timestamp in seconds and a double
 * MD5 signature. onDestroy undoes what onCreate and the clicks start: it removes the SMS observer
 * and the countdown runnable from the shared handler and cancels the three possible requests.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Register, step 1: the doctor's mobile number and the code sent to it by SMS (filled in from the
 * inbox when it arrives). A checked code opens step 2 (18203). Opened with typePage
 * "typeFindpass", the same two fields ask the server for a new password sent to the phone instead.
 */
public class DoctorAccountRegisterActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    EditWithIcon phoneInput;
    EditWithIcon checkCodeInput;
    Button getCodeButton;
    LoadingDialog loadingDialog;
    int countdown = 60;
    Handler handler = new RegisterMessageHandler(this);
    Runnable countdownRunnable = new CountdownTimerTask(this);
    private ContentObserver smsObserver = new RegisterCodeObserver(this, handler);
    private boolean findPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_account_register_activity);
        context = this;
        Bundle extras = getIntent().getExtras();
        // No extras, or any typePage other than "typeFindpass", means registration.
        findPassword = extras != null && "typeFindpass".equals(extras.getString("typePage"));
        setTitle(getString(findPassword ? R.string.doctor_account_find_password_title : R.string.doctor_account_register_title));
        loadingDialog = LoadingDialog.getInstance();
        phoneInput = (EditWithIcon) findViewById(R.id.doctor_register_phone);
        phoneInput.setEditInputType(InputType.TYPE_CLASS_PHONE);
        checkCodeInput = (EditWithIcon) findViewById(R.id.doctor_register_code);
        checkCodeInput.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        getCodeButton = (Button) findViewById(R.id.doctor_register_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.doctor_register_next).setOnClickListener(this);
        if (extras != null && extras.getString("phoneNumber") != null) {
            phoneInput.setText(extras.getString("phoneNumber"));
        }
        // notifyForDescendants is true, so changes under any sms sub-URI, the inbox included,
        // reach the observer.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(smsObserver);
        // Removing the countdown stops a pending tick from running after destroy. Requests are
        // cancelled by the same URL constants they were posted with.
        handler.removeCallbacks(countdownRunnable);
        NetClientProvider.getClient(context).cancelRequest(ApiPaths.sendMobileCode);
        NetClientProvider.getClient(context).cancelRequest(ApiPaths.checkPhoneCode);
        NetClientProvider.getClient(context).cancelRequest(ApiPaths.findPassword);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the network; without it a short toast shows and nothing is sent.
        if (!NetworkUtils.isNetworkConnected(getBaseContext())) {
            ToastUtils.showToast(context, R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
            return;
        }
        // \\s* strips every whitespace character, so a number typed as "12 34" is sent as "1234".
        String phone = phoneInput.getText().replaceAll("\\s*", "");
        if (StringUtils.isEmpty(phone)) {
            phoneInput.requestFocus();
            phoneInput.setError(getString(R.string.phone_number_cannot_be_empty));
            return;
        }
        JSONObject cdata = new JSONObject();
        try {
            cdata.put("mobile", phone);
            // The code button sends only mobile and flag. It shows no loading dialog and returns
            // before the code field is checked.
            if (v.getId() == R.id.doctor_register_get_code) {
                MobclickAgent.onEvent(context, EventKeys.Register_SendCode);
                cdata.put("flag", findPassword ? "findpass" : "register");
                post(ApiPaths.sendMobileCode, cdata, new SendCodeCallback(this));
                return;
            }
            // The code is only trimmed, unlike the phone number, which loses inner spaces too.
            String code = checkCodeInput.getText().trim();
            if (StringUtils.isEmpty(code)) {
                checkCodeInput.requestFocus();
                checkCodeInput.setError(getString(R.string.code_can_not_be_empty));
                return;
            }
            cdata.put("code", code);
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        MobclickAgent.onEvent(context, EventKeys.Register_Next);
        loadingDialog.show(context, "");
        // The fields are the same in both modes; only the endpoint and the callback differ.
        if (findPassword) {
            post(ApiPaths.findPassword, cdata, new PasswordResetCallback(this));
        } else {
            post(ApiPaths.checkPhoneCode, cdata, new RegisterCallback(this));
        }
    }

    private void post(String url, JSONObject cdata, DataCallback<JSONObject> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Seconds since the epoch; this value is sent as ctime and is also part of the signature.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);
        params.put("cdata", cdata.toString());
        // csign = MD5(MD5(ctime + cdata text) + salt). The server gets the same cdata text that
        // was signed, because both come from cdata.toString().
        params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString()) + "YOUR_API_SIGN_SALT"));
        NetClientProvider.getClient(context).requestJsonData(url, params, callback);
    }

    final void sendDismissMessage() {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * The code of the newest unread SMS of the app's code sender, or null.
     */
    final String readVerificationCodeFromSms() {
        Cursor cursor = null;
        String result = null;
        try {
            // Only unread inbox messages (read = 0) are read, newest first, so the first match is
            // the latest code.
            cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[] { "address", "person", "body" }, " read = ?", new String[] { "0" }, "date desc");
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                // Newlines are stripped so the marker strings match even when the message wraps
                // across lines.
                String body = cursor.getString(cursor.getColumnIndex("body")).replaceAll("\n", "");
                // A message is taken only if it contains both the check-code text and the app name
                // string, and the first such message wins.
                if (body.contains(getString(R.string.phone_check_code))
                        && body.contains(getString(R.string.register_mirelor))) {
                    // getMessageCode is given the matched body and 4, and its result is returned
                    // as the code.
                    result = StringUtils.getMessageCode(body, 4);
                    break;
                }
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
}
