/*
 * Click handler that declines a pending patient request. It matches ApplyClickListener except that
 * it passes the refuse action name to the fragment's replyPatientRequest.
 */
package com.mirelor.doctor.patients.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.message.MessageAction;

class RefuseClickListener implements View.OnClickListener {
    final DoctorPatientsListFragment fragment;
    final Dialog dialog;
    final ModelPatient patient;

    RefuseClickListener(DoctorPatientsListFragment doctorPatientsListFragment, Dialog dialog, ModelPatient modelPatient) {
        this.fragment = doctorPatientsListFragment;
        this.dialog = dialog;
        this.patient = modelPatient;
    }

    @Override
    public void onClick(View v) {
        this.fragment.replyPatientRequest(this.dialog, MessageAction.ACTION_REFUSE.getActionName(), this.patient.getDid());
    }
}
