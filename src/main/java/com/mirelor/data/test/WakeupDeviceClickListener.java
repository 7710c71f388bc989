/*
 * Asks the test activity's device service to wake the device when clicked.
 */
package com.mirelor.data.test;

import android.view.View;

class WakeupDeviceClickListener implements View.OnClickListener {

    private final TestActivity activity;

    WakeupDeviceClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deviceService.wakeupDevice();
    }
}
