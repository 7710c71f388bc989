/*
 * Handles the QR code request of UserDimensionCode: network errors are toasted, and responses go
 * through ResponseHandler to QrCodeResultCallback.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class QrCodeCallback implements DataCallback<JSONObject> {

    final UserDimensionCode activity;

    QrCodeCallback(UserDimensionCode activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        // The network error text is shown as is and no image is drawn.
        ToastUtils.ToastMessage(activity, msg);
    }

    @Override
    public void onSuccess(JSONObject object) {
        ResponseHandler.requestComplete(object, new QrCodeResultCallback(this));
    }
}
