/*
 * Reports the result of a send-verification-email request only as a toast. Errors show the given
 * message. Status -200 shows the already-sent text, any other status shows the server's m field,
 * and a null body shows nothing.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 发送验证邮件回调
 */
class CheckEmailCallback implements DataCallback<JSONObject> {
    private final UserAccountManager manager;

    CheckEmailCallback(UserAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.ToastMessage(manager.context, msg);
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null) {
            if (json.optInt("s") == -200) {
                ToastUtils.ToastMessage(manager.context, manager.getResources().getString(R.string.send_check_email_already));
            } else {
                ToastUtils.ToastMessage(manager.context, json.optString("m"));
            }
        }
    }
}
