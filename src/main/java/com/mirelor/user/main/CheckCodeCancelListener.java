/*
 * Dialog cancel listener, for example for a back press, that tells the check-code activity to
 * cancel its pending check-code request.
 */
package com.mirelor.user.main;

import android.content.DialogInterface;

class CheckCodeCancelListener implements DialogInterface.OnCancelListener{
    final ENUserCheckCodeActivity activity;

    CheckCodeCancelListener(ENUserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.cancelCheckCodeRequest();
    }
}
