/*
 * Confirm button of the leave-screen dialog: it closes the dialog, saves the time slots through
 * saveFreeTime and then finishes the activity.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

/**
 * 咨询时段，离开当前Activity，确认监听
 *
 */

class AdvisoryExitListener implements View.OnClickListener {
    final DoctorServiceAdvisoryActivity activity;
    final Dialog dialog;

    AdvisoryExitListener(DoctorServiceAdvisoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first so that its window does not outlive the finishing
        // activity.
        dialog.dismiss();
        activity.saveFreeTime();
        activity.finish();
    }
}
