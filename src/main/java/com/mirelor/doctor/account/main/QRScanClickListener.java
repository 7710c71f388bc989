/*
 * Opens DoctorAccountQRCapture for a result under SCANNING_REQUEST_CODE, so the scan outcome
 * returns to DoctorAccountQRActivity's onActivityResult with that code.
 */
package com.mirelor.doctor.account.main;

import android.content.Intent;
import android.view.View;

/**
 * 进入扫一扫界面监听器。
 */
class QRScanClickListener implements View.OnClickListener {

    final DoctorAccountQRActivity activity;

    QRScanClickListener(DoctorAccountQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity.context, DoctorAccountQRCapture.class);
        // 设置从别的activity跳到本activity的启动模式
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivityForResult(intent, DoctorAccountQRActivity.SCANNING_REQUEST_CODE);
    }
}
