/*
 * Handles the reply to a username change. With status "s" -200 and an active user, the entered
 * name is saved to the local user and the safety record gets its name_reset flag. A toast is then
 * shown and the screen closes. Other statuses show "m". Message 1 goes to the handler on both
 * outcomes, and UsernameMessageHandler uses it to close the loading dialog.
 */
package com.mirelor.user.main;

import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

class UsernameChangeCallback implements DataCallback<JSONObject> {
    final UserChangeUsername activity;

    UsernameChangeCallback(UserChangeUsername activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (null != json) {
            int result = json.optInt("s");
            if (result == -200) {
                User user = activity.appContext.getActiveUser();
                if (user != null) {
                    user.setName(activity.usernameInput.getText());
                    UserDataManager.getInstance(activity.context).updateUser(user);
                    SafeInfo info = UserDataManager.getInstance(activity.context).getSafeInfoBySn(user.getSn());
                    info.setName_reset(true);
                    UserDataManager.getInstance(activity.context).updateSafeInfo(info);
                    ToastUtils.ToastMessage(activity.context, activity.getResources().getString(R.string.user_reset_password_success));
                    activity.finish();
                }
            } else {
                ToastUtils.ToastMessage(activity.context, json.optString("m"));
            }
        }
        // Sent after the reply is handled, including when json is null, so the spinner closes on
        // every success-path case. onError sends the same message before its toast.
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onError(String message) {
        Message m = activity.handler.obtainMessage();
        m.what = 1;
        activity.handler.sendMessage(m);
        ToastUtils.ToastMessage(activity.context, message);
    }
}
