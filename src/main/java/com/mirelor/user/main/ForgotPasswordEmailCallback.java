/*
 * Handles the server reply to an email password reset from UserRegisterMoreEmailActivity. The
 * supplied LoadingDialog is dismissed first on both outcomes. A status "s" of -200 shows the
 * sent-to-email message, opens screen 2201 and finishes the activity; any other status toasts the
 * server's "m" text.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.module.UserActivityModule;

import org.json.JSONObject;

/**
 * 邮箱重置密码回调类
 */
class ForgotPasswordEmailCallback implements DataCallback<JSONObject> {

    final UserRegisterMoreEmailActivity activity;
    final LoadingDialog dialog;

    ForgotPasswordEmailCallback(UserRegisterMoreEmailActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onError(String error) {
        dialog.dismiss();
        ToastUtils.ToastMessage(activity.context, error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        dialog.dismiss();

        // With a null response nothing follows the dismissal, so the activity stays open with no
        // message.
        if (response != null) {
            if (response.optInt("s") == -200) {
                ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.user_new_password_send_to_email));
                UserActivityModule.getInstance(
                        activity.getBaseContext()).showActivity(2201);
                activity.finish();
            } else {
                ToastUtils.ToastMessage(activity.getBaseContext(),
                        response.optString("m"));
            }
        }
    }
}
