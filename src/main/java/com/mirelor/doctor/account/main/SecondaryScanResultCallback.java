/*
 * Final step of the follow-up scan. Success passes the returned data to ActionJumper and finishes
 * the scanner; unlike the QR bind flow, an error also finishes it after toasting the message.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.ToastUtils;

class SecondaryScanResultCallback implements com.mirelor.common.net.client.ResponseHandler.ResultCallback{

    final SecondaryScanCallback parent;

    SecondaryScanResultCallback(SecondaryScanCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int i, String s) {
        ToastUtils.ToastMessage(parent.capture,s);
        parent.capture.finish();
    }

    @Override
    public void success(String data) {
        ActionJumper.jumpActivity(data, parent.capture);
        parent.capture.finish();
    }
}
