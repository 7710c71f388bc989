/*
 * When the dialog this listener is attached to is cancelled, it calls cancelRequests on
 * UserCheckCodeActivity.
 */
package com.mirelor.user.main;

import android.content.DialogInterface;

class CheckCodeCancelListener2 implements DialogInterface.OnCancelListener {

    final UserCheckCodeActivity activity;

    CheckCodeCancelListener2(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRequests();
    }
}
