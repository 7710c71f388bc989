/*
 * Dialog button handler that closes the dialog first and then calls the activity's sendSmsCode
 * with null.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class DismissAndResetListener implements View.OnClickListener {
    final ChangeBoundPhone phoneActivity;
    final Dialog dialog;
    DismissAndResetListener(ChangeBoundPhone mActivity, Dialog mDialog) {
        phoneActivity=mActivity;
        dialog=mDialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        phoneActivity.sendSmsCode(null);
    }
}
