/*
 * Handler that dismisses the identity screen's progress dialog on message code 1, only while it
 * exists and is showing. Other codes go only to the base Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class SelectIdentityHandler extends Handler{
    final ENUserSelectIdentity identity;

    SelectIdentityHandler(ENUserSelectIdentity identity) {
        this.identity = identity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1){
            if (identity.progressDialog != null && identity.progressDialog.isShowing()) {
                identity.progressDialog.dismiss();
            }
        }
        super.handleMessage(msg);
    }
}
