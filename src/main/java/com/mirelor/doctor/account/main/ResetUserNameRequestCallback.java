/*
 * Handles the rename reply. Both outcomes first post message 1 to close the progress dialog. An
 * error then shows its text, and a reply goes to ResponseHandler with a
 * ResetUserNameResultCallback, which finishes the work.
 */
package com.mirelor.doctor.account.main;

import android.os.Message;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 重置用户名请求回调方法
 */

class ResetUserNameRequestCallback implements DataCallback<JSONObject>{
    final DoctorAccountResetUserNameActivity activity;

    ResetUserNameRequestCallback(DoctorAccountResetUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        // obtainMessage returns a pooled Message already targeted at this handler.
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        activity.handler.sendMessage(msg);
        ToastUtils.ToastMessage(activity.context, error);
    }

    @Override
    public void onSuccess(JSONObject result) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        activity.handler.sendMessage(msg);

        // 解析返回值
        ResponseHandler.requestComplete(result,
                new ResetUserNameResultCallback(this));
    }
}
