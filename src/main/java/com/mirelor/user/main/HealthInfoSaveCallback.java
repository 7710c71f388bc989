/*
 * Handles the response of the health info save request: both outcomes first call
 * sendHandlerMessage on UserHealthInfo, then either toast the error or give the JSON to
 * ResponseHandler, whose verdict reaches HealthInfoSaveResultCallback.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 用于保存健康值的网络请求回调
 */
class HealthInfoSaveCallback implements DataCallback<JSONObject> {
    final UserHealthInfo info;

    HealthInfoSaveCallback(UserHealthInfo info) {
        this.info = info;
    }

    @Override
    public void onError(String msg) {
        //网络请求出现错误
        info.sendHandlerMessage();
        //Toast显示提示错误信息
        ToastUtils.ToastMessage(info.context, msg);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // sendHandlerMessage runs before the response is interpreted, so it happens whether the
        // result turns out to be success or error.
        info.sendHandlerMessage();
        //标准化request请求返回结果
        ResponseHandler.requestComplete(object, new HealthInfoSaveResultCallback(this));
    }
}
