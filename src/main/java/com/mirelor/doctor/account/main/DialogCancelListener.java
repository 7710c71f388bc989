/*
 * Closes the given dialog when clicked and does nothing else. The stored activity reference is not
 * used by onClick.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener{
    final DoctorAccountAuthenticationActivity activity;
    final Dialog dialog;

    DialogCancelListener(DoctorAccountAuthenticationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
