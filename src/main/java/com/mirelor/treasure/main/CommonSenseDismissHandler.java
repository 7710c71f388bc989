/*
 * Closes CommonSenseList's progress dialog when a message with what 10 arrives, but only if the
 * dialog is showing and the activity is not finishing. The response listener sends 10 after every
 * reply.
 */
package com.mirelor.treasure.main;

import android.os.Handler;
import android.os.Message;

class CommonSenseDismissHandler extends Handler {
    final CommonSenseList commonSenseList;

    CommonSenseDismissHandler(CommonSenseList commonSenseList) {
        this.commonSenseList = commonSenseList;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 10 && commonSenseList.progressDialog.isShowing()
                && commonSenseList.isFinishing() == false)
            commonSenseList.progressDialog.dismiss();
        super.handleMessage(msg);
    }
}
