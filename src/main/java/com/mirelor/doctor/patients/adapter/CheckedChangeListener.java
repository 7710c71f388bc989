/*
 * Passes each checkbox change in a patient selection row, with the position captured at bind time,
 * to the adapter's checked-state listener. That listener is not null-checked, so it must be
 * registered first.
 */
package com.mirelor.doctor.patients.adapter;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PatientSelectAdapter adapter;
    final int position;
    CheckedChangeListener(PatientSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        adapter.checkListener.setCheckedState(position,isChecked);
    }
}
