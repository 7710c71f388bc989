/*
 * A delayed task posted by DoctorMainActivity after a REFRESH_TAB rebuild. It broadcasts
 * BROADCAST_ACTION_DOCTOR_RONG_CONNECT through the application context, with no values.
 */
package com.mirelor.doctor.main.ui;

import com.mirelor.broadcast.UIBroadcastReceiver;

class BroadcastRunnable implements Runnable {
    final DoctorMainActivity activity;

    BroadcastRunnable(DoctorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UIBroadcastReceiver.sendBroadcast(activity.getApplicationContext(), UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_RONG_CONNECT, null);
    }
}
