/*
 * Handles the reply to the follow-up scan upload. Both paths first clear uploadUrl on the capture
 * screen; an error is then toasted and the scanner stays open, while a reply goes to
 * ResponseHandler with a SecondaryScanResultCallback.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class SecondaryScanCallback implements DataCallback<JSONObject>{

    final DoctorAccountQRCapture capture;

    SecondaryScanCallback(DoctorAccountQRCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onError(String message) {
        capture.uploadUrl = null;
        ToastUtils.ToastMessage(capture,message);
    }

    @Override
    public void onSuccess(JSONObject data) {
        capture.uploadUrl = null;
        ResponseHandler.requestComplete(data, new SecondaryScanResultCallback(this));
    }
}
