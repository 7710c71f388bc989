/*
 * Handles the server's reply to a refresh-token request for one user through the owning module's
 * user database. A usable reply is parsed as JSON, its "refresh" value becomes the stored token,
 * and the user is saved as active and non-temporary. An error reply instead switches to the
 * temporary user and broadcasts that the token is invalid.
 */
package com.mirelor.user;

import android.text.TextUtils;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshTokenCallback implements ResponseHandler.ResultCallback {

    final User user;

    final UserModule owner;

    RefreshTokenCallback(UserModule owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void success(String message) {
        try {
            // An empty reply or the literal text "null" leaves the stored user unchanged.
            if (message != null && !TextUtils.isEmpty(message) && !"null".equals(message)) {//如果刷新成功，这更新token
                JSONObject root = new JSONObject(message);
                user.setRefreshToken(root.optString("refresh"));
                user.setTemp(false);
                user.setActived(true);//有RefreshToken即可激活
                owner.userDatabase.updateUser(user); //刷新数据,保证数据是最新的

            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }

    @Override
    public void error(int code, String text) {
        owner.userDatabase.switchToTempUser();//自动切换至临时用户
        //发送广播消息，通知切换至临时用户
        UIBroadcastReceiver.sendBroadcast(owner.getContext(), UIBroadcastReceiver.BROADCAST_ACTION_TOKEN_INVALID, null);

    }
}
