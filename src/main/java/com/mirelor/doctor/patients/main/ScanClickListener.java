/*
 * Logs a scan event and opens DoctorAccountQRCapture for a result under SCANNING_REQUEST_CODE.
 * Starting it from the fragment routes the result to the fragment. CLEAR_TOP closes activities
 * above an existing capture instance in the task.
 */
package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.umeng.analytics.MobclickAgent;

class ScanClickListener implements View.OnClickListener {

    final DoctorPatientsListFragment fragment;
    ScanClickListener(DoctorPatientsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Scan);
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), DoctorAccountQRCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivityForResult(intent, DoctorPatientsListFragment.SCANNING_REQUEST_CODE);
    }
}
