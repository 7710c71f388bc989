/*
 * Reacts to the boot-completed broadcast by sending two sync events for the active user, if one
 * with a serial number exists.
 */
package com.mirelor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

/**
 * 开机启动广播接收器
 */
public class BootupReceiver extends BroadcastReceiver{
    public static final String TAG = "HealthApp";

    private static final int NET_CHANGED_SYNC_TIME = 20 * 1000; // 二十秒钟

    public BootupReceiver() {
    }

    /**
     * 启动后进行一次网络重连同步数据
     */
    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        Log.d("TAG"," BootupReceiver");
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Only mobile-data connectivity is checked, and the result goes to the first event
            // alone.
            boolean isConn = NetworkUtils.isMobileConnected(receiverContext);
            User user = ((AppContext)receiverContext.getApplicationContext()).getActiveUser();
            // With no active user, or one without a serial, nothing is sent.
            if(user != null && user.getSn() != null) {
                SyncEvents.sendSyncEvent(receiverContext, 1, user.getSn(), isConn, false);
                // The second event always passes true for the connection flag, whatever isConn
                // was.
                SyncEvents.sendSyncEvent(receiverContext, 1002, user.getSn(), true, false);
            }
        }
    }
}
