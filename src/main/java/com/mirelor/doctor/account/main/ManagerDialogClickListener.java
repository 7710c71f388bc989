/*
 * Closes its dialog, then asks DoctorAccountActivityRegistry to show the activity registered under
 * 18212, so the dialog is gone before the next screen opens.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

class ManagerDialogClickListener implements View.OnClickListener {
    final DoctorAccountManagerActivity activity;
    final Dialog dialog;

    ManagerDialogClickListener(DoctorAccountManagerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        DoctorAccountActivityRegistry.getInstance(this.activity.context).showActivity(18212);
    }
}
