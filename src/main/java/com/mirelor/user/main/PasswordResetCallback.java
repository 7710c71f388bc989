/*
 * Handles the reply to a password reset, and sendResultMessage runs first on both outcomes. With
 * status "s" -200, it shows a success toast. For an active user, it then stores the MD5 of the new
 * password locally, sets pass_reset on the safety record, and closes the screen. Any other status
 * shows "m".
 */
package com.mirelor.user.main;

import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

class PasswordResetCallback implements DataCallback<JSONObject> {
    final UserChangePassword activity;

    PasswordResetCallback(UserChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.i("nan", json + "resetPass");
        activity.sendResultMessage();
        if (null != json) {
            int result = json.optInt("s");
            if (result == -200) {
                ToastUtils.ToastMessage(activity.context, activity.getResources().getString(R.string.user_reset_password_success));
                User user = activity.appContext.getActiveUser();
                if (user != null) {
                    user.setSn(user.getSn());
                    // The hash is taken from the trimmed text, so "abc " and "abc" are stored as
                    // the same password.
                    user.setPassword(StringUtils.MD5(activity.newPasswordEdit.getText().toString().trim()));
                    // The user row is saved only when a safety record exists for this serial
                    // number; without one, the new hash stays only in memory.
                    if (UserDataManager.getInstance(activity.context).getSafeInfoBySn(user.getSn()) != null) {
                        UserDataManager.getInstance(activity.context).updateUser(user);
                    }

                    SafeInfo info = UserDataManager.getInstance(activity.context).getSafeInfoBySn(user.getSn());
                    if (info != null) {
                        Log.i("nan", info.getSn() + "account");
                        info.setPass_reset(true);
                        UserDataManager.getInstance(activity.context).updateSafeInfo(info);
                    }
                    // With no active user, nothing is saved and the screen stays open after the
                    // toast.
                    activity.finish();
                }
            } else {
                ToastUtils.ToastMessage(activity.context, json.optString("m"));
            }
        }
    }

    @Override
    public void onError(String message) {
        activity.sendResultMessage();
        ToastUtils.ToastMessage(activity.appContext, message);
    }
}
