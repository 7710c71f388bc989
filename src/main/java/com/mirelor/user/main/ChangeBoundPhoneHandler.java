/*
 * Main-thread handler for ChangeBoundPhone that dismisses the activity's loading dialog when it
 * receives message 100, which BoundPhoneCallback sends after every reply.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class ChangeBoundPhoneHandler extends Handler {
    final  ChangeBoundPhone activity;
    ChangeBoundPhoneHandler(ChangeBoundPhone activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what==100){
            activity.loadingDialog.dismiss();
        }
        // Other message codes fall through to the base Handler without touching the dialog.
        super.handleMessage(msg);
    }
}
