/*
 * Decodes the image at capture.imagePath with scanningImage and reports the result to uiHandler. A
 * decoded result is sent as message 300 with its text, and no result is sent as 303 with a failure
 * string. ScanResultHandler then handles or shows it on uiHandler's thread.
 */
package com.mirelor.doctor.account.main;

import android.os.Message;

import com.google.zxing.Result;

class ScanImageTask implements Runnable {

    final DoctorAccountQRCapture capture;

    ScanImageTask(DoctorAccountQRCapture capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        Result rawResult = capture.scanningImage(capture.imagePath);
        if (rawResult != null) {
            Message m = capture.uiHandler.obtainMessage();
            m.what = 300;
            m.obj = rawResult.getText();
            capture.uiHandler.sendMessage(m);
        } else {
            Message m = capture.uiHandler.obtainMessage();
            m.what = 303;
            m.obj = "Scan failed!";
            capture.uiHandler.sendMessage(m);
        }
    }
}
