/*
 * Handles clicks on the data button in a patient list row. It passes the row position captured at
 * bind time to the adapter's data listener and skips the call when none is set.
 */
package com.mirelor.doctor.patients.adapter;

import android.view.View;

class PatientDataClickListener implements View.OnClickListener {
    final PatientListAdapter adapter;
    final int position;
    PatientDataClickListener(PatientListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.dataListener != null) {
            adapter.dataListener.onPatientDataClick(position);
        }
    }
}
