/*
 * Closes the dialog it was built with when the bound view is clicked on
 * AccountSecurityInputCodeActivity.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {

    final AccountSecurityInputCodeActivity activity;
    final Dialog dialog;

    DismissDialogClickListener2(AccountSecurityInputCodeActivity accountSecurityInputCodeActivity, Dialog dialog1) {
        activity = accountSecurityInputCodeActivity;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
