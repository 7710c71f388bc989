/*
 * Reopens the patient list dialog when a title showing patient remarks is tapped.
 */
package com.mirelor.data.main;

import android.view.View;

class PatientRemarkClickListener implements View.OnClickListener{
    final PatientChildClickListener parent;
    PatientRemarkClickListener(PatientChildClickListener listener){
        this.parent = listener;
    }
    @Override
    public void onClick(View view) {
        parent.fragment.showPatientListDialog(view);
    }
}
