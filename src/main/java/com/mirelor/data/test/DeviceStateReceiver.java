/*
 * Reacts to device state broadcasts for the test screen. It decodes the state carried in the
 * intent and forwards it to the activity. It then keeps a counter of out-of-range results and
 * updates the error button for the device failure states.
 */
package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirelor.device.DeviceService;

/**
 * 接收设备状态广播的类
 */
class DeviceStateReceiver extends BroadcastReceiver {

    private final TestActivity activity;

    DeviceStateReceiver(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Finishing the activity does not stop the method, so the state handling below still runs
        // for this broadcast.
        if (intent.getAction().equals("com.mirelor.guessTestComplete")) {
            activity.finish();
        }
        // The state arrives as an enum ordinal and is mapped back through values(), so sender and
        // receiver must share the same DeviceState order. A broadcast without the extra is treated
        // as NOT_INSERTED.
        int s_state = intent.getIntExtra("state", DeviceService.DeviceState.NOT_INSERTED.ordinal());
        DeviceService.DeviceState state = DeviceService.DeviceState.values()[s_state];
        Log.i("chen", "TestActivity:test_onReceive");
        // The activity is told about every state before the switch, including states that the
        // switch then ignores.
        activity.onDeviceStateChanged(state);
        switch (state) {
            case TEST_FINISH:
                // exceptionType counts consecutive out-of-range results: two high or low readings
                // in a row leave it at 2, and a normal reading resets it to 0.
                if (DeviceService.isHighValue(activity.deviceService.testValue) || DeviceService.isLowValue(activity.deviceService.testValue)) {
                    activity.exceptionType++;
                } else {
                    activity.exceptionType = 0;
                }
                break;
            case CREATE_PLAYER_FAIL:
                activity.updateErrorButton(DeviceService.DeviceState.CREATE_PLAYER_FAIL);
                break;
            case CREATE_RECORDER_FAIL:
                activity.updateErrorButton(DeviceService.DeviceState.CREATE_RECORDER_FAIL);
                break;
            case INSERT_CHECK_ERROR:
                activity.updateErrorButton(DeviceService.DeviceState.INSERT_CHECK_ERROR);
                break;
            default:
        }
    }

}
