/*
 * Handles clicks on the fragment's scan icon by logging an analytics event and starting
 * DoctorAccountQRCapture through the fragment. Because the fragment starts it for a result, the
 * scan result comes back to the fragment's own onActivityResult.
 */
package com.mirelor.doctor.message.main;

import android.content.Intent;
import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.umeng.analytics.MobclickAgent;

class ScanClickListener implements View.OnClickListener {
    final DoctorConversationListFragment fragment;

    ScanClickListener(DoctorConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {


        MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Scan );
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), DoctorAccountQRCapture.class);
        // With CLEAR_TOP, if a capture activity is already in the task, the activities above it
        // are closed instead of a second capture being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // request code of the scan result handled in DoctorConversationListFragment.onActivityResult
        fragment.startActivityForResult(intent, DoctorConversationListFragment.SCANNING_REQUEST_CODE);
    }
}
