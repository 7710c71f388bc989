/*
 * Cancel button of the delete-time dialog: it only dismisses the dialog, so timeSlots and the
 * timeChanged flag stay as they were.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

/**
 * 咨询时段删除时间对话框点击取消，不删除
 *
 */

class AdvisoryDialogCancelListener implements View.OnClickListener {
    final DoctorServiceAdvisoryActivity activity;
    final Dialog dialog;

    AdvisoryDialogCancelListener(DoctorServiceAdvisoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
