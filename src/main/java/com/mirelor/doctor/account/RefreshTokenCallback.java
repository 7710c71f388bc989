/*
 * Handles the reply to DoctorAccountModule.refreshToken. A usable JSON reply stores the new
 * refresh token, marks the user as not temporary and active, and saves it through the module's
 * accountDb. An error reply broadcasts that the token is invalid.
 */
package com.mirelor.doctor.account;

import android.text.TextUtils;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshTokenCallback implements ResponseHandler.ResultCallback {
    final DoctorAccountModule owner;
    final User user;
    RefreshTokenCallback(DoctorAccountModule module, User user) {
        this.owner = module;
        this.user = user;
    }
    @Override
    public void success(String response) {


        // An empty reply or the text "null" leaves the user unchanged.
        if (!TextUtils.isEmpty(response) && !"null".equals(response)) {
            // 服务端返回json结果

            JSONObject cdata;
            try {
                cdata = new JSONObject(response);

                // optString yields an empty string when "refresh" is absent, and that value is
                // still saved.
                user.setRefreshToken(cdata.optString("refresh"));
                user.setTemp(false);
                user.setActived(true);

                owner.accountDb.updateAccount(user);

            } catch (JSONException e) {
                // A reply that does not parse is only logged, and the account is not saved.
                Logger.printThrowable(e);
            }

        }
    }

    @Override
    public void error(int errcode, String message) {
        UIBroadcastReceiver.sendBroadcast(owner.getContext(), UIBroadcastReceiver.BROADCAST_ACTION_TOKEN_INVALID, null);
    }
}
