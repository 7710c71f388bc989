/*
 * Receives the interpreted outcome of a check-code send from ResponseHandler and shows a toast on
 * the owning activity, reached through the CheckCodeSendCallback it wraps.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

class CheckCodeSendResultCallback implements ResponseHandler.ResultCallback {

    final CheckCodeSendCallback callback;

    CheckCodeSendResultCallback(CheckCodeSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void error(int resultcode, String data) {
        // The server text is shown as is; resultcode is not used.
        ToastUtils.ToastMessage(callback.activity.activity, data);
    }

    @Override
    public void success(String data) {
        // The data string is ignored; success always shows the fixed code-sent text.
        ToastUtils.ToastMessage(callback.activity.activity, callback.activity.activity.getResources().getString(R.string.phone_check_code_hav_send));
    }
}
