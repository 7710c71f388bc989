/*
 * Dialog button handler that just dismisses the dialog it was built with and leaves the activity
 * unchanged.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ChangeBoundPhone phoneActivity;
    final Dialog dialog;
    DismissDialogListener(ChangeBoundPhone mActivity, Dialog mDialog) {
        phoneActivity=mActivity;
        dialog=mDialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
