/*
 * Handles the server's reply to the token check that UserModule posts. Success sends the
 * connect-message broadcast. Error code -206 sends the LOGIN_OTHER broadcast, and every other
 * error makes the module post a refresh-token request for the same user.
 */
package com.mirelor.user;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.user.db.bean.User;

class TokenRefreshCallback implements ResponseHandler.ResultCallback {
    final UserModule module;
    final User user;
    TokenRefreshCallback(UserModule module,User user) {
        this.module = module;
        this.user = user;
    }

    @Override
    public void success(String message) {
        UIBroadcastReceiver.sendBroadcast(module.getContext(), UIBroadcastReceiver.BROADCAST_ACTION_CONNECT_MSG, null);
    }

    @Override
    public void error(int code, String message) {
        // Only -206 ends here with a broadcast; any other failure falls through to refreshToken.
        if (code == -206) {
            UIBroadcastReceiver.sendBroadcast(module.getContext(), UIBroadcastReceiver.BROADCAST_ACTION_LOGIN_OTHER, null);
        } else {
            module.refreshToken(user);
        }
    }
}
