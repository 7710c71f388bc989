/*
 * Handles the response to a bind or unbind request for a third-party account. Both outcomes clear
 * the manager's requestPending flag and post message 100, so AccountManagerHandler closes the
 * loading dialog.
 */
package com.mirelor.user.main;

import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 绑定/解绑账号回调
 */
class BindAccountCallback implements DataCallback<JSONObject> {
    private final UserAccountManager manager;

    BindAccountCallback(UserAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(String msg) {
        manager.requestPending = false;
        Message message = manager.handler.obtainMessage();
        message.what = 100;
        manager.handler.sendMessage(message);
        ToastUtils.ToastMessage(manager.context, msg);
    }

    @Override
    public void onSuccess(JSONObject json) {
        manager.requestPending = false;
        Message message = manager.handler.obtainMessage();
        message.what = 100;
        manager.handler.sendMessage(message);
        if (json != null) {
            // Status -200 counts as success: the manager's unbinding flag picks the unbound or the
            // bound toast, and then toggleThirdPartyBinding is called. Any other status toasts the
            // server's m field, and a null body shows nothing.
            if (json.optInt("s") == -200) {
                if (manager.unbinding) {
                    ToastUtils.ToastMessage(manager.context, manager.getString(R.string.user_unBound_success));
                } else {
                    ToastUtils.ToastMessage(manager.context, manager.getString(R.string.user_bound_success));
                }
                manager.toggleThirdPartyBinding();
            } else {
                ToastUtils.ToastMessage(manager.context, json.optString("m"));
            }
        }
    }
}
