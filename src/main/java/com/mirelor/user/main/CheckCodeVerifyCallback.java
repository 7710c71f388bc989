/*
 * Handles the server reply to code verification on the check-code screen. The loading dialog is
 * closed before the reply is read, and a null reply stops there. A status "s" of -200 counts as
 * success; any other status shows the server message "m" as a toast. On success, message 1 goes to
 * the UI handler, a forgot-password analytics event is logged, and the phone number is passed to
 * doctor account screen 18201. The check-code activity is then closed.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.user.db.bean.LoginType;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

class CheckCodeVerifyCallback implements DataCallback<JSONObject> {
    final UserCheckCodeActivity activity;

    CheckCodeVerifyCallback(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Closing the spinner first means it is gone on every outcome, including a null reply.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (null != json) {
            int result = json.optInt("s");
            if (result == -200) {
                if (!"doctor".equals("doctor")) {
                    if (!activity.loadingDialog.isShowing() && !activity.isFinishing()) {
                        activity.loadingDialog.show(activity.activity, activity.getString(R.string.user_logining), false);
                    }
                    UserLoginManager loginManager = new UserLoginManager(activity.activity);
                    loginManager.setLoginListener(activity.sendCodeListener);
                    loginManager.login(LoginType.MIRELOR, activity.phoneInput.getText(), activity.passwordInput.getText());
                } else {
                    // This is the same message 1 that onError sends, so the activity sees the
                    // request end the same way on both outcomes.
                    activity.uiHandler.obtainMessage(1).sendToTarget();
                    Bundle bundle = new Bundle();
                    String password = activity.passwordInput.getText();
                    if (activity.passwordInput.getText().startsWith("MD5:")) {
                        password = password.substring(4);
                    } else if (!StringUtils.isEmpty(password)) {
                        password = StringUtils.MD5(password);
                    }
                    MobclickAgent.onEvent(activity.activity, EventKeys.Doc_Forget_Pass_Done);
                    // Only the phone number is put into the bundle for the next screen, and it is
                    // read again from the input field here.
                    bundle.putString("phone", activity.phoneInput.getText());
                    DoctorAccountActivityRegistry.getInstance(activity.activity).showActivity(18201, bundle);
                    // Closes this check-code screen after the next screen has been requested.
                    AppManager.getAppManager().finishActivity(UserCheckCodeActivity.class);
                }
            } else {
                ToastUtils.ToastMessage(activity.activity, json.optString("m"));
            }
        }
    }

    @Override
    public void onError(String message) {
        // Sends the same message 1 to the UI handler as the success path, then shows the error
        // text as a toast. The loading dialog is not dismissed directly here.
        activity.uiHandler.obtainMessage(1).sendToTarget();
        ToastUtils.ToastMessage(activity.activity, message);
    }
}
