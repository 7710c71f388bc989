/*
 * Forwards each device state broadcast to the debug settings screen for display, writing a debug
 * log line for every one it receives.
 */
package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirelor.device.DeviceService.DeviceState;

/**
 * 设备状态广播监听，接收音频插入，插出，测试值接收等状态信息
 */
class TestDebugStateReceiver extends BroadcastReceiver {

    final TestDebugSetting setting;

    TestDebugStateReceiver(TestDebugSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MirelorTestDebug", "mDeviceChangeReceiver");
        // The state arrives as an enum ordinal; without the extra it reads as NOT_INSERTED, and an
        // out-of-range ordinal makes the lookup throw.
        int ordinal = intent.getIntExtra("state", DeviceState.NOT_INSERTED.ordinal());
        DeviceState state = DeviceState.values()[ordinal];
        setting.showDeviceState(state);
    }
}
