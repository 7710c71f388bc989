package com.mirelor.user.main;

import android.content.Intent;
import android.view.View;

import com.mirelor.doctor.account.main.DoctorAccountQRCapture;

/** The scan icon of the user tab: the QR scanner, whose text comes back to the tab (request 30). */
class ScanClickListener implements View.OnClickListener {

    final UserMainFragment fragment;

    ScanClickListener(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), DoctorAccountQRCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivityForResult(intent, 30);
    }
}
