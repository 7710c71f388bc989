/*
 * Click listener that only dismisses the dialog it was built with; the manager activity reference
 * is kept but onClick does not use it.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final DoctorAccountManagerActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(DoctorAccountManagerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
