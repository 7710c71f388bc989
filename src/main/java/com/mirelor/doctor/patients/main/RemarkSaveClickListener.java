/*
 * Saves the patient remark when save is tapped, and the screen is finished on every path. A
 * non-empty remark that differs from patientName counts as a change, and so does clearing a remark
 * the patient already had. A change is written to the patient and the local patient database and
 * returned as result 16005 under the remark action's name. It is also sent with uid through
 * PatientRemarkRequest. Anything else saves nothing.
 */
package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.request.PatientRemarkRequest;

class RemarkSaveClickListener implements View.OnClickListener {
    final DoctorPatientsRemarkActivity activity;

    RemarkSaveClickListener(DoctorPatientsRemarkActivity doctorPatientsRemarkActivity) {
        this.activity = doctorPatientsRemarkActivity;
    }

    @Override
    public void onClick(View v) {
        // Without a patient there is nothing to save, so the screen just closes.
        if (this.activity.patient == null) {
            this.activity.finish();
            return;
        }
        String remark = this.activity.remarkEdit.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            // A remark equal to patientName is treated as unchanged and not saved.
            if (!remark.equals(this.activity.patientName)) {
                this.activity.patient.setRemarks(remark);
                this.activity.patientDb.updatePatient(this.activity.patient);
                Intent intent = new Intent();
                intent.putExtra(DMessageAction.ACTION_REMARK.getActionName(), remark);
                // The result is set before the finish below, so the caller receives the new
                // remark.
                this.activity.setResult(16005, intent);
                this.activity.remarkTask = new PatientRemarkRequest(this.activity, this.activity.loadingDialog, this.activity.handler);
                this.activity.remarkTask.execute(this.activity.uid, remark);
            }
        } else if (TextUtils.isEmpty(remark) && !TextUtils.isEmpty(this.activity.patient.getRemarks())) {
            this.activity.patient.setRemarks(remark);
            this.activity.patientDb.updatePatient(this.activity.patient);
            Intent intent = new Intent();
            intent.putExtra(DMessageAction.ACTION_REMARK.getActionName(), remark);
            this.activity.setResult(16005, intent);
            this.activity.remarkTask = new PatientRemarkRequest(this.activity, this.activity.loadingDialog, this.activity.handler);
            this.activity.remarkTask.execute(this.activity.uid, remark);
        }
        this.activity.finish();
    }
}
