/*
 * Observer that the health data store calls when an observed data type changes. A step count
 * change starts a new read of today's steps through the manager's data helper, and that read's
 * result is broadcast by StepCountReadListener.
 */
package com.mirelor.third.shealth;

import android.os.Handler;

import com.mirelor.common.logger.Logger;
import com.samsung.android.sdk.healthdata.HealthDataObserver;

class DataChangeObserver extends HealthDataObserver {

    final SHealthManager manager;

    DataChangeObserver(SHealthManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(String dataType) {
        Logger.d("SHealthSDK", "onChange");

        if ("com.samsung.health.blood_glucose".equals(dataType)) {
            // Blood glucose changes need no action here
        } else if ("com.samsung.health.step_count".equals(dataType)) {
            //read today's steps
            manager.dataHelper.readTodayStepCount();
        }
    }
}
