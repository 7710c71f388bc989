/*
 * Receives decode results from ScanImageTask for the capture screen. Every message first dismisses
 * the progress dialog if there is one. Message 300 then passes the text and scannedBitmap to
 * handleResult, and 303 shows the failure text as a long toast.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ScanResultHandler extends Handler {

    final DoctorAccountQRCapture capture;

    ScanResultHandler(DoctorAccountQRCapture capture) {
        this.capture = capture;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // This runs for every message, including values the switch ignores.
        if(capture.progressDialog!=null) capture.progressDialog.dismiss();

        switch (msg.what) {
            case 300: // decoded text
                capture.handleResult((String) msg.obj, capture.scannedBitmap);
                break;
            case 303: // decoding failed
                Toast.makeText(capture, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
