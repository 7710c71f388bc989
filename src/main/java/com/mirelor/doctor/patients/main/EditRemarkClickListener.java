/*
 * Builds a bundle with uid and name and opens a patient-module screen for a result, passing 16007
 * for both numeric arguments.
 */
package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.patients.module.PatientModule;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the remark editor for activity.uid and passes the current display name to prefill it.
 */
class EditRemarkClickListener implements View.OnClickListener{
    final DoctorRankingUserActivity activity;

    EditRemarkClickListener(DoctorRankingUserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", activity.uid);
        if("doctor".equals("doctor")) {
            MobclickAgent.onEvent(activity, EventKeys.More);
            // The remark takes priority over the real name. A patient with remark "A" and name "B"
            // is passed as "A", while an empty remark falls back to "B". activity.patient must be
            // non-null here.
            if(!StringUtils.isEmpty(activity.patient.getRemarks())) {
                bundle.putString("name", activity.patient.getRemarks());
            } else {
                bundle.putString("name", activity.patient.getName());
            }
        } else {
            bundle.putString("name", activity.name);
        }

        PatientModule.getInstance(activity).showActivityForResult(activity, 16007, 16007, bundle);
    }
}
