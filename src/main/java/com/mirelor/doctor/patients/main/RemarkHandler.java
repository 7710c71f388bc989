/*
 * Closes the remark screen when a message arrives whose what maps to the remark action. Any other
 * what is ignored, including one getActionById does not know.
 */
package com.mirelor.doctor.patients.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.doctor.patients.DMessageAction;

class RemarkHandler extends Handler {
    final DoctorPatientsRemarkActivity activity;

    RemarkHandler(DoctorPatientsRemarkActivity doctorPatientsRemarkActivity) {
        this.activity = doctorPatientsRemarkActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (DMessageAction.getActionById(msg.what) == DMessageAction.ACTION_REMARK) {
            this.activity.finish();
        }
    }
}
