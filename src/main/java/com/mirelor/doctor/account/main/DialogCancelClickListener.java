/*
 * Click listener that only dismisses the dialog it was built with; the My Account activity
 * reference is kept but onClick does not use it.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final DoctorAccountMyAccountActivity activity;
    final Dialog dialog;

    DialogCancelClickListener(DoctorAccountMyAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
