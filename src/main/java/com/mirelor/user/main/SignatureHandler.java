/*
 * Main-thread handler for UserSignature that dismisses the activity's loading dialog when it
 * receives message 1; other codes pass to the base Handler unchanged.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class SignatureHandler extends Handler {
    final  UserSignature activity;

    SignatureHandler(UserSignature activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1){
            activity.loadingDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
