/*
 * Handles the reply to the token check. Success broadcasts a connect message, error code -206
 * broadcasts login-other, and any other error starts a token refresh through the owning module.
 */
package com.mirelor.doctor.account;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.user.db.bean.User;

class TokenCheckCallback implements ResponseHandler.ResultCallback {
    final DoctorAccountModule owner;
    final User user;
    TokenCheckCallback(DoctorAccountModule module, User user) {
        this.owner = module;
        this.user = user;
    }
    @Override
    public void success(String response) {
        UIBroadcastReceiver.sendBroadcast(owner.getContext(), UIBroadcastReceiver.BROADCAST_ACTION_CONNECT_MSG, null);
    }

    @Override
    public void error(int errorCode, String message) {

        if (errorCode == -206) {

            UIBroadcastReceiver.sendBroadcast(owner.getContext(), UIBroadcastReceiver.BROADCAST_ACTION_LOGIN_OTHER, null);

        } else {
            // refreshToken posts its request and handles the reply on this same thread before this
            // method returns.
            owner.refreshToken(user); //刷新Token
        }

    }
}
