/*
 * Sets activity.allValid back to true whenever the invalid-time warning dialog goes away, whether
 * through a button or through any other dismissal.
 */
package com.mirelor.doctor.account.main;

import android.content.DialogInterface;

/**
 * 时间设置非法提示对话框消失监听，用于更新时间段是否合法标识
 *
 */

class AdvisoryDialogDismissFlagListener implements DialogInterface.OnDismissListener {
    final DoctorServiceAdvisoryActivity activity;

    AdvisoryDialogDismissFlagListener(DoctorServiceAdvisoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.allValid = true;
    }
}
