/*
 * Applies the select-all checkbox state to every patient, but only when activity.loaded was set
 * beforehand, as SelectAllToggleListener does.
 */
package com.mirelor.doctor.account.main;

import android.widget.CompoundButton;

import com.mirelor.doctor.patients.bean.ModelPatient;

/**
 * 全选监听
 *
 */

class SelectAllPatientsListener implements CompoundButton.OnCheckedChangeListener{

    final DoctorAccountSelectPatientActivity activity;

    SelectAllPatientsListener(DoctorAccountSelectPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A state change made while loaded is false leaves the patients unchanged.
        if(activity.loaded){
            if(activity.patients != null && activity.patients.size() > 0){
                for(ModelPatient patient : activity.patients){
                    if(isChecked){
                        patient.setIsChecked(true);
                    }else{
                        patient.setIsChecked(false);
                    }
                    if(activity.adapter!=null){
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // loaded is cleared after every change, so the next change is ignored unless the toggle
        // sets it again.
        activity.loaded = false;
    }
}
