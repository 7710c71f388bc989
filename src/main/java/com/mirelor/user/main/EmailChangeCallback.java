/*
 * Handles the server reply to an email change request. Message 100 is sent to the activity's
 * handler before the reply is read, on both success and error. A status "s" of -200 means the
 * check email was sent: the trimmed address is stored in the active user's local safety record and
 * the screen closes. Any other status shows the server message "m".
 */
package com.mirelor.user.main;

import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONObject;

class EmailChangeCallback implements DataCallback<JSONObject> {
    final UserChangeEmail activity;

    EmailChangeCallback(UserChangeEmail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        Message m = new Message();
        m.what = 100;
        activity.handler.sendMessage(m);
        if (null != json) {
            int result = json.optInt("s");
            if (result == -200) {
                ToastUtils.ToastMessage(activity.context, activity.getResources().getString(R.string.send_check_email_already));
                UserDataManager userManager = UserDataManager.getInstance(activity.context);
                // The safety record is looked up by the active user's getSn() value before the new
                // address is written back.
                SafeInfo info = userManager.getSafeInfoBySn(activity.appContext.getActiveUser().getSn());
                info.setEmail_address(activity.emailInput.getText().trim());
                userManager.updateSafeInfo(info);
                activity.finish();
            } else {
                ToastUtils.ToastMessage(activity.context, json.optString("m"));
            }
        }
    }

    @Override
    public void onError(String message) {
        Message m = new Message();
        m.what = 100;
        activity.handler.sendMessage(m);
        ToastUtils.ToastMessage(activity.context, message);
    }
}
