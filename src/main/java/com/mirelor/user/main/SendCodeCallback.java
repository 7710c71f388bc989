/*
 * Handles the reply to sending an SMS verification code on the change-mobile screen, and
 * sendDismissMessage runs first on every outcome. A status "s" of -200 starts watching the SMS
 * store, shows the code field, line and get-code text, relabels the submit button and moves to
 * step 2. Other statuses and errors show a toast.
 */
package com.mirelor.user.main;

import android.net.Uri;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class SendCodeCallback implements DataCallback<JSONObject> {
    final UserChangeMobile activity;

    SendCodeCallback(UserChangeMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.sendDismissMessage();
        if (null != json) {
            int status = json.optInt("s");
            if (status == -200) {
                activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, activity.smsObserver);
                ToastUtils.ToastMessage(activity.appContext, activity.getResources().getString(R.string.phone_check_code_hav_send));
                activity.codeInput.setVisibility(View.VISIBLE);
                activity.phoneLine.setVisibility(View.VISIBLE);
                activity.submitButton.setText(activity.getString(R.string.user_commint_phone_and_code));
                activity.step = 2;
                activity.getCodeText.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.ToastMessage(activity.appContext, json.optString("m"));
            }
        }
    }

    @Override
    public void onError(String message) {
        activity.sendDismissMessage();
        ToastUtils.ToastMessage(activity.appContext, message);
    }
}
