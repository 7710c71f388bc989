/*
 * Handler bound to the looper of the thread that creates it. Message 0 asks the detail activity to
 * update its arrow visibilities, and every other code is ignored.
 */
package com.mirelor.askdoctor.main;

import android.os.Handler;
import android.os.Message;

class DoctorDetailHandler extends Handler {
    final MyDoctorDetailActivity activity;

    DoctorDetailHandler(MyDoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.updateArrowVisibilities();
                break;
            default:
                break;
        }
    }
}
