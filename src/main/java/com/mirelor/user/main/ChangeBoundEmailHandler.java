/*
 * Handler for the change-bound-email activity: message code 100 dismisses its progress dialog, and
 * every other code goes only to the base Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class ChangeBoundEmailHandler extends Handler{
    final ENChangeBoundEmail activity;

    ChangeBoundEmailHandler(ENChangeBoundEmail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if( msg.what == 100){
            activity.progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
