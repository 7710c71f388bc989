/*
 * Receives the raw reply of the signature update: errors show a toast and send the activity's save
 * message to close the dialog, while a JSON reply goes to ResponseHandler.requestComplete, which
 * calls SignatureResultCallback.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class SignatureUpdateCallback implements DataCallback<JSONObject>{
    final UserSignature activity;

    SignatureUpdateCallback(UserSignature activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        //修改失败
        ToastUtils.ToastMessage(activity.context, msg);
        //发送消息，使dialog消失
        activity.sendSaveMessage();
    }

    @Override
    public void onSuccess(JSONObject jo) {
        //请求完成
        ResponseHandler.requestComplete(jo, new SignatureResultCallback(this));
    }
}
