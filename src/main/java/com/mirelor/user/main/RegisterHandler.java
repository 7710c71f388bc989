/*
 * Handler for the register screen that dismisses the progress dialog, when one exists, on every
 * message whatever its code.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler{
    final ENUserRegisterActivity activity;

    RegisterHandler(ENUserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(activity.progressDialog != null){
            activity.progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
