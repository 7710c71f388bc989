/*
 * Button handler for the invalid-time warning dialog; if AdvisoryDialogDismissFlagListener is
 * attached to the same dialog, this dismissal is what resets allValid.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

/**
 * 咨询时段，时间设置非法的对话框点击监听
 *
 */

class AdvisoryDialogDismissListener implements View.OnClickListener {
    final DoctorServiceAdvisoryActivity activity;
    final Dialog dialog;

    AdvisoryDialogDismissListener(DoctorServiceAdvisoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
