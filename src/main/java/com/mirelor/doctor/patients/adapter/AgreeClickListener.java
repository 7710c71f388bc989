/*
 * Handles clicks on the agree button in a patient list row. It passes the row position captured at
 * bind time to the adapter's agree listener, if one is set.
 */
package com.mirelor.doctor.patients.adapter;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {
    final PatientListAdapter adapter;
    final int position;
    AgreeClickListener(PatientListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if(adapter.agreeListener != null){
            adapter.agreeListener.onAgreeClicked(position);
        }
    }
}
