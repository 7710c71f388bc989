/*
 * Opens the device QR-code scanning screen for a result. The from extra names the calling
 * activity, and the result comes back to GeneralWebViewActivity under request code 10.
 */
package com.mirelor.common.ui.activities;

import android.content.Intent;

import com.mirelor.doctor.account.main.DoctorAccountQRCapture;

/**
 * 打开设备二维码扫描页面的异步任务
 */
class QrCaptureRunnable implements Runnable {
    final GeneralWebViewActivity activity;
    QrCaptureRunnable(GeneralWebViewActivity a) {
        activity=a;
    }

    /**
     * 打开设备二维码扫描页面的方法
     */
    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(activity, DoctorAccountQRCapture.class);
        // CLEAR_TOP brings back a scanner already in the task and closes any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", GeneralWebViewActivity.class.getSimpleName());
        activity.startActivityForResult(intent, 10);
    }
}
