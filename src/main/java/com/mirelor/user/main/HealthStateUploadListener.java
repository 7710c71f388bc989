/*
 * Completes registration from UserSelectHealthState. It stores the returned "code" on a UserInfo
 * built from the activity's arguments and saves it locally. It then swaps the loading dialog to a
 * logging-in message and logs in with registerName and registerPass, using the activity's
 * onRegisterListener.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class HealthStateUploadListener implements ResponseHandler.ResultCallback {

    final HealthStateRegisterCallback parent;

    HealthStateUploadListener(HealthStateRegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int errorCode, String error) {
        ToastUtils.ToastMessage(parent.activity.activity, error);
        // loadingDialog is used here without a null check, so it must be set before this callback
        // runs.
        parent.activity.loadingDialog.dismiss();
    }

    @Override
    public void success(String content) {
        try {
            JSONObject json = new JSONObject(content);
            String code = json.optString("code");
            UserInfo userInfo = UserSelectHealthState.getUploadInfo(parent.activity.activity, parent.activity.arguments);
            // A missing "code" key yields an empty string through optString, and that empty string
            // is still stored.
            userInfo.setCode(code);
            UserDataManager.getInstance(parent.activity.activity).addUserInfo(userInfo);
            ToastUtils.ToastMessage(parent.activity.activity,
                parent.activity.getResources().getString(R.string.register_over));
            parent.activity.loadingDialog.dismiss();
            // The dialog is dismissed and shown again so its text becomes the logging-in message
            // with the registered name.
            parent.activity.loadingDialog.show(parent.activity.activity,
                   parent.activity.getString(R.string.logining,
                    parent.activity.arguments.getString("registerName")), false);

            UserLoginManager helper = new UserLoginManager(parent.activity.activity);
            helper.setLoginListener(parent.activity.onRegisterListener);
            helper.login(LoginType.MIRELOR, parent.activity.arguments.getString("registerName"),
                    parent.activity.arguments.getString("registerPass"));
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }
}
