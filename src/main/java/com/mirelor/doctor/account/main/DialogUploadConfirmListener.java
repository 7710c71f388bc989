/*
 * Closes the dialog first and then calls the activity's upload(), so the confirmation prompt is
 * gone before the upload begins.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

class DialogUploadConfirmListener implements View.OnClickListener{
    final DoctorAccountAuthenticationActivity activity;
    final Dialog dialog;

    DialogUploadConfirmListener(DoctorAccountAuthenticationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.upload();
    }
}
