/*
 * Receives meter state broadcasts for the guess screen and cancels its notification when the
 * reported state is NOT_INSERTED.
 */
package com.mirelor.data.guess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirelor.device.DeviceService;

/**
 * 蓝牙断线广播接受器: when the meter is gone, the "communicating" notification is taken away.
 */
class DeviceStateReceiver extends BroadcastReceiver {

    private final GuessActivity activity;

    DeviceStateReceiver(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "state" extra defaults to NOT_INSERTED and so also cancels. States travel as
        // ordinals.
        int state = intent.getIntExtra("state", DeviceService.DeviceState.NOT_INSERTED.ordinal());
        if (state == DeviceService.DeviceState.NOT_INSERTED.ordinal()) {
            activity.cancelNotification(context);
        }
    }
}
