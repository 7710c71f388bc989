/*
 * Completes the identity step once the server accepts. It stores the returned "code" on a UserInfo
 * built from the activity's extras and saves it. Whether a registerName was passed decides between
 * the new-registration path and the update path. Both paths send UI broadcast 2 and finish the
 * activity.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class IdentityUploadListener implements ResponseHandler.ResultCallback {

    final IdentityRegisterCallback parent;

    IdentityUploadListener(IdentityRegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int errorCode, String error) {
        ToastUtils.ToastMessage(parent.activity.activity, error);
    }

    @Override
    public void success(String content) {
        try {
            JSONObject json = new JSONObject(content);
            String code = json.optString("code");
            UserInfo info = UserSelectIdentity.getUploadInfo(parent.activity.activity, parent.activity.extras);
            info.setCode(code);
            UserDataManager.getInstance(parent.activity.activity).addUserInfo(info);
            String userName = parent.activity.extras.getString("registerName");
            // A non-empty registerName means a fresh registration: the app records that login came
            // from registration and opens the main module's screen 12000. Without a registerName,
            // only the update-success message is shown.
            if (!StringUtils.isEmpty(userName)) {
                ToastUtils.ToastMessage(parent.activity.activity,
                        parent.activity.activity.getResources().getString(R.string.register_over));
                AppSettings.getInstance(parent.activity.getApplicationContext()).setLoginFromRegister(true);
                ModuleRouter.getInstance(parent.activity.activity).showActivity(
                        "main", 12000);
            } else {
                ToastUtils.ToastMessage(parent.activity.activity,
                        parent.activity.activity.getString(R.string.data_update_success));
            }
            UIBroadcastReceiver.sendBroadcast(parent.activity.activity,
                    2, null);
            parent.activity.finish();
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }

    }
}
