package com.mirelor.doctor.account.main;

import android.os.Bundle;
import android.view.View;

import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

/**
 * The title bar's "rules" button of the income detail: shows the income rules page in the general
 * web screen (18228).
 */
class IncomeRuleClickListener implements View.OnClickListener {

    final DoctorAccountIncomeDetailActivity activity;

    IncomeRuleClickListener(DoctorAccountIncomeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", DoctorAccountUrls.URL_DOCTOR_GET_RULES);
        DoctorAccountActivityRegistry.getInstance(activity).showActivity(18228, bundle);
    }
}
