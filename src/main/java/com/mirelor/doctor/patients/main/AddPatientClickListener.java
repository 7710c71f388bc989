/*
 * Logs an add-patient analytics event, then asks the patient module to open the screen keyed by
 * 16001. Both calls use the fragment's host activity as context.
 */
package com.mirelor.doctor.patients.main;

import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.patients.module.PatientModule;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加病患事件
 */
class AddPatientClickListener implements View.OnClickListener {

    final DoctorPatientsListFragment fragment;
    AddPatientClickListener(DoctorPatientsListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Add_Patient);
        PatientModule.getInstance(fragment.getActivity()).showActivity(16001);
    }
}
