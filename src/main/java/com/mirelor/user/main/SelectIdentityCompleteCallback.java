/*
 * Handles a successful profile upload from the identity selection screen. The server's "code"
 * value is attached to a UserInfo rebuilt from the extras bundle and saved locally. A non-empty
 * registerName marks a registration: it shows the registration-complete toast, flags login from
 * register and opens the main module, while otherwise the update-success toast appears. Both paths
 * broadcast UI event 2 and finish the screen.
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

class SelectIdentityCompleteCallback implements ResponseHandler.ResultCallback{
    final SelectIdentityResponseCallback callback;

    SelectIdentityCompleteCallback(SelectIdentityResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void error(int code, String errorMsg) {
        ToastUtils.ToastMessage(callback.identity.activity,errorMsg);
    }

    @Override
    public void success(String content) {
        try {
            JSONObject result = new JSONObject(content);
            // Unlike the parse above, optString does not throw when "code" is missing.
            String code = result.optString("code");
            final UserInfo uploadInfo = ENUserSelectIdentity.getUploadInfo(callback.identity.activity, callback.identity.extrasBundle);
            uploadInfo.setCode(code);
            UserDataManager.getInstance(callback.identity.activity).addUserInfo(uploadInfo);


            if(!StringUtils.isEmpty(callback.identity.extrasBundle.getString("registerName"))) {
                ToastUtils.ToastMessage(callback.identity.activity, callback.identity.activity.getResources().getString(R.string.register_over));
                AppSettings.getInstance(callback.identity.getApplicationContext()).setLoginFromRegister(true);
                ModuleRouter.getInstance(callback.identity.activity).showActivity("main", 12000);
            }else {
                ToastUtils.ToastMessage(callback.identity.activity,callback.identity.activity.getString(R.string.data_update_success));
            }
            UIBroadcastReceiver.sendBroadcast(callback.identity.activity, 2, null);
            callback.identity.finish();
        } catch (JSONException e) {
            // The content is parsed before anything else, so invalid JSON is only logged; nothing
            // is saved and the screen stays open.
            Logger.printThrowable(e);
        }
    }
}
