/*
 * Flips the select-all checkbox; loaded is set first so that SelectAllPatientsListener applies the
 * new state to every patient.
 */
package com.mirelor.doctor.account.main;

import android.view.View;

/**
 * 切换列表是否全选监听
 *
 */

class SelectAllToggleListener implements View.OnClickListener{

    final DoctorAccountSelectPatientActivity activity;

    SelectAllToggleListener(DoctorAccountSelectPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loaded = true;
        // setChecked fires the checkbox's change listener at once, while loaded is still true.
        if(activity.checkAllBox.isChecked())  {
            activity.checkAllBox.setChecked(false);
        }else{
            activity.checkAllBox.setChecked(true);
        }
    }
}
