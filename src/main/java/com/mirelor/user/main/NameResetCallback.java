/*
 * Handles the server reply to a nickname change made from UserInfoSetting. On the success code,
 * the active user gets newName both in memory and through UserDataManager, the activity's userName
 * is updated and a toast is shown. On an error reply or a request failure, the message is shown
 * and the nickname row is reset. These paths, and the success path with an active user, end with
 * sendUpdateMessage.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ErrorCodeMapper;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class NameResetCallback implements DataCallback<JSONObject> {

    final UserInfoSetting setting;
    final String newName;

    NameResetCallback(UserInfoSetting userInfoSetting, String userName) {
        setting = userInfoSetting;
        newName = userName;
    }

    @Override
    public void onError(String err) {
        // err is mapped through ErrorCodeMapper to a readable message before it is shown.
        ToastUtils.ToastMessage(setting.context, ErrorCodeMapper.getInstance(setting.context).getErrorCode(err));
        setting.updateNicknameView();
        setting.sendUpdateMessage();
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            int errno = result.getInt("s");
            String errmsg = result.getString("m");
            if (errno == -200) {
                User user = setting.appContext.getActiveUser();
                // With no active user, nothing is saved or shown and sendUpdateMessage is not
                // called.
                if (user != null) {
                    user.setName(newName);
                    // A null UserDataManager skips the database write but not the in-memory name
                    // change.
                    if (UserDataManager.getInstance(setting.context) != null)
                        UserDataManager.getInstance(setting.context).updateUser(user);

                    setting.userName = newName;
                    ToastUtils.ToastMessage(setting.context, setting.getResources().getString(R.string.user_reset_password_success));
                    setting.sendUpdateMessage();
                }
            } else {
                ToastUtils.ToastMessage(setting.context, errmsg);
                setting.updateNicknameView();
                setting.sendUpdateMessage();
            }
        } catch (JSONException e) {
            // A reply without s or m ends here with no toast and no sendUpdateMessage.
            Logger.printThrowable(e);
        }
    }
}
