/*
 * Result callback that ResponseHandler.requestComplete calls for a check-code reply. canSendCode
 * is set back to true in both cases. An error shows the message in a dialog; success starts the
 * resend countdown and shows a toast that the code was sent.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.ToastUtils;

class RequestCompleteCallback implements com.mirelor.common.net.client.ResponseHandler.ResultCallback {
    final RequestCodeCallback callback;

    RequestCompleteCallback(RequestCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void error(int code, String message) {
        callback.activity.canSendCode = true;
        DialogUtils.showDialogTips(callback.activity.activity, message);
    }

    @Override
    public void success(String message) {
        callback.activity.canSendCode = true;
        callback.activity.startCountdown();
        ToastUtils.ToastMessage(callback.activity.activity, callback.activity.activity.getResources().getString(R.string.phone_check_code_hav_send));
    }
}
