/*
 * Toggles the checked state of the tapped patient in the selection list and redraws the list.
 */
package com.mirelor.doctor.account.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.common.logger.Logger;
import com.mirelor.doctor.patients.bean.ModelPatient;

/**
 * 选择关注我的列表元素时监听
 *
 */

class PatientItemClickListener implements AdapterView.OnItemClickListener {

    final DoctorAccountSelectPatientActivity activity;

    PatientItemClickListener(DoctorAccountSelectPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.i("TAG", "当前位置" + position);
        // The item comes from the list's adapter, which must hold ModelPatient objects or this
        // cast fails.
        ModelPatient selPatient = (ModelPatient)parent.getItemAtPosition(position);

        if(selPatient.isChecked()){
            selPatient.setIsChecked(false);
        }else{
            selPatient.setIsChecked(true);
        }
        // The checked flag lives on the patient object, so SelectPatientConfirmListener finds it
        // even when adapter is null.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

}
