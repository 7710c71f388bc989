/*
 * Reports the outcome of the request that sends a verification code from
 * AccountSecurityInputCodeActivity, showing a toast through the activity's app context in every
 * branch that has a response or an error.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class AccountSecurityCodeCallback implements DataCallback<JSONObject> {

    final AccountSecurityInputCodeActivity activity;

    AccountSecurityCodeCallback(AccountSecurityInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        //网络请求出现错误时，显示错误信息
        ToastUtils.ToastMessage(activity.appContext, msg);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // A null response body shows nothing at all.
        if (object != null) {
            int state = object.optInt("s");
            // Only a state of -200 in field "s" counts as sent; any other value, including a
            // missing "s" that optInt reads as 0, shows the server text from "m".
            if (state == -200) {
                //如果没有错误，显示验证码发送成功Toast
                ToastUtils.ToastMessage(activity.appContext, activity.getResources().getString(R.string.phone_check_code_hav_send));
            } else {
                //如果出现了其他错误，显示错误信息
                ToastUtils.ToastMessage(activity.appContext, object.optString("m"));
            }
        }
    }
}
