/*
 * Acts for one NEVideoPlayerActivity: a device state-change broadcast closes it, and a UI
 * broadcast carrying the reminder action pauses its player.
 */
package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirelor.broadcast.UIBroadcastReceiver;

/**
 * 此类用于接收设备状态变化及界面广播的相关消息
 */
class TestStateReceiver extends BroadcastReceiver {
    final NEVideoPlayerActivity activity;

    TestStateReceiver(NEVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any state change closes the activity whatever the new state is. UI broadcasts are
        // recognised by the package name joined with UIBroadcastReceiver's class name.
        if (intent.getAction().equals("com.mirelor.onlytest.device.STATE_CHANGED")) {
            activity.finish();
        } else if (intent.getAction().equals(context.getPackageName() + UIBroadcastReceiver.class.getName())) {
            int action = intent.getIntExtra("action_key", UIBroadcastReceiver.BROADCAST_ACTION_NONE);
            if (action == UIBroadcastReceiver.BROADCAST_ACTION_REMINDER) {
                // 暂停
                activity.player.pause();
            }
        }
    }
}
