/*
 * Handles the final registration request from UserRegisterOverActivity. Message 1 goes to the
 * activity's handler on both outcomes. A status "s" of -200 adds the typed name and password to
 * the launching intent's extras as registerName and registerPass, then opens screen 2206 with that
 * bundle.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.module.UserActivityModule;

import org.json.JSONObject;

/**
 * 注册结束回调类
 */
class RegisterOverCallback implements DataCallback<JSONObject> {

    final UserRegisterOverActivity activity;

    RegisterOverCallback(UserRegisterOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorInfo) {
        activity.handler.sendEmptyMessage(1);
        ToastUtils.ToastMessage(activity.context, errorInfo);
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.handler.sendEmptyMessage(1);

        if (response != null) {
            if (response.optInt("s") == -200) {

                Intent intent = activity.getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    // If the activity was started without extras nothing opens, because the
                    // existing bundle is reused rather than a new one created.
                    if (bundle != null) {

                        bundle.putString("registerName", activity.nameEdit.getText());
                        bundle.putString("registerPass", activity.passwordEdit.getText());

                        UserActivityModule.getInstance(activity.context).showActivity(
                                2206, bundle);
                    }
                }

            } else {
                // Any other status shows the server's "m" text.
                ToastUtils.ToastMessage(activity.context, response.optString("m"));
            }
        }
    }
}
