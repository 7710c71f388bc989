/*
 * Reopens the patient list dialog when a title showing a patient name is tapped.
 */
package com.mirelor.data.main;

import android.view.View;

class PatientTitleClickListener implements View.OnClickListener{
    final PatientChildClickListener parent;
    PatientTitleClickListener(PatientChildClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(View view) {
        parent.fragment.showPatientListDialog(view);
    }
}
