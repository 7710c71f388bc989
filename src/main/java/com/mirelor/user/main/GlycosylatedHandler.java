/*
 * Handler that dismisses the activity's progress dialog on message code 1, but not once the
 * activity is finishing. Other codes go only to the base Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class GlycosylatedHandler extends Handler{
    final GlycosylatedActivity activity;

    GlycosylatedHandler(GlycosylatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1 ){
            if(!activity.isFinishing()) {
                activity.progressDialog.dismiss();
            }
        }
        super.handleMessage(msg);
    }
}
