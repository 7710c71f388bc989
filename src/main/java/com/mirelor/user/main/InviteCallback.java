/*
 * Shows the outcome of an invite request as a toast: status -200 shows the invite-success text,
 * and any other status shows the server's m field.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请绑定响应回调。
 *
 * 处理邀请接口的成功/失败响应。
 */
class InviteCallback implements DataCallback<JSONObject> {
    final UserBoundHomeActivity activity;

    InviteCallback(UserBoundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.ToastMessage(activity, msg);
    }

    @Override
    public void onSuccess(JSONObject json) {
        // getInt and getString throw when s or m is missing, so such a body is only logged and no
        // toast appears.
        try {
            int status = json.getInt("s");
            String message = json.getString("m");
            if (status == -200) {
                ToastUtils.ToastMessage(activity, activity.getString(R.string.invite_success));
            } else {
                ToastUtils.ToastMessage(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
