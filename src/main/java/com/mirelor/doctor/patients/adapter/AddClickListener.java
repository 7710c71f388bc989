/*
 * Handles clicks on a search row's add button. It captures the adapter, patient and row position
 * at bind time and passes them to the adapter's item-add listener, doing nothing if no listener is
 * set.
 */
package com.mirelor.doctor.patients.adapter;

import android.view.View;

import com.mirelor.doctor.patients.bean.ModelPatient;

class AddClickListener implements View.OnClickListener {
    final PatientSearchAdapter adapter;
    final ModelPatient patient;
    final int position;
    AddClickListener(PatientSearchAdapter adapter, ModelPatient patient, int position) {
        this.adapter = adapter;
        this.patient = patient;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if(adapter.itemAddListener != null){
            adapter.itemAddListener.onItemAddClicked(patient,position);
        }
    }
}
