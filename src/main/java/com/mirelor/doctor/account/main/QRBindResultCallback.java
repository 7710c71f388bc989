/*
 * On success, passes the returned data to ActionJumper with the capture screen as context and then
 * finishes that screen. On error it only toasts, which leaves the scanner open.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.ToastUtils;

class QRBindResultCallback implements com.mirelor.common.net.client.ResponseHandler.ResultCallback {

    final QRBindCallback parent;

    QRBindResultCallback(QRBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int i, String s) {
        ToastUtils.ToastMessage(parent.capture,s);
    }

    @Override
    public void success(String data) {
        ActionJumper.jumpActivity(data, parent.capture);
        parent.capture.finish();
    }
}
