/*
 * Does the same scan launch as ScanClickListener, but reaches the fragment through the
 * SortOrderToggleListener that created it. SortOrderToggleListener installs it as the left icon's
 * handler on each toggle, and the result returns to the fragment under SCANNING_REQUEST_CODE.
 */
package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.umeng.analytics.MobclickAgent;

class ScanIconClickListener implements View.OnClickListener{
    final SortOrderToggleListener listener;

    ScanIconClickListener(SortOrderToggleListener sortOrderToggleListener) {
        this.listener = sortOrderToggleListener;
    }
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(listener.fragment.getActivity(), EventKeys.Scan);
        Intent intent = new Intent();
        intent.setClass(listener.fragment.getActivity(), DoctorAccountQRCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        listener.fragment.startActivityForResult(intent, DoctorPatientsListFragment.SCANNING_REQUEST_CODE);
    }
}
