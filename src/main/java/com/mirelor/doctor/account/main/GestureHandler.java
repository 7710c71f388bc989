/*
 * Handler for GestureFragment: message 1 hides the loading dialog and, when arg1 is 2, also calls
 * onCodeSent; every message then passes to the base Handler.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler
 */

class GestureHandler extends Handler {

    final GestureFragment fragment;

    GestureHandler(GestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.dismiss();
                }
                // Any arg1 other than 2 only clears the loading dialog.
                if(msg.arg1 == 2){
                    fragment.onCodeSent();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
