/*
 * Reacts to a click on the test screen's error view: it wakes a sleeping device, or opens screen
 * 5006 with an error type for one of three failure states.
 */
package com.mirelor.data.test;

import android.os.Bundle;
import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.mirelor.device.DeviceService.DeviceState;

class TestErrorClickListener implements View.OnClickListener {

    final TestActivity activity;

    TestErrorClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sleeping is checked first, so a sleeping device is woken even if a failure state is also
        // set; states other than the three below do nothing.
        if (activity.deviceSleeping) {
            activity.deviceService.wakeupDevice();
        } else if (activity.deviceState == DeviceState.CREATE_PLAYER_FAIL) {
            Bundle bundle = new Bundle();
            // The error types map in order: player failure is 1, recorder failure is 2 and insert
            // check error is 3.
            bundle.putInt("ErrorType",1);
            ModuleRouter.getInstance(activity).showActivity(5006, bundle);
        } else if (activity.deviceState == DeviceState.CREATE_RECORDER_FAIL) {
            Bundle bundle = new Bundle();
            bundle.putInt("ErrorType",2);
            ModuleRouter.getInstance(activity).showActivity(5006, bundle);
        } else if (activity.deviceState == DeviceState.INSERT_CHECK_ERROR) {
            Bundle bundle = new Bundle();
            bundle.putInt("ErrorType",3);
            ModuleRouter.getInstance(activity).showActivity(5006, bundle);
        }
    }
}
