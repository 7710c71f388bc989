/*
 * Handles the reply to the QR bind request. Both paths first clear tokenRequestUrl on the capture
 * screen; an error is then toasted, while a reply goes to ResponseHandler with a
 * QRBindResultCallback.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class QRBindCallback implements DataCallback<JSONObject> {

    final DoctorAccountQRCapture capture;

    QRBindCallback(DoctorAccountQRCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onError(String m) {
        capture.tokenRequestUrl=null;
        ToastUtils.ToastMessage(capture, m);
    }

    @Override
    public void onSuccess(JSONObject data) {
        capture.tokenRequestUrl=null;
        ResponseHandler.requestComplete(data, new QRBindResultCallback(this));
    }
}
