/*
 * Runs one sync event on the thread that calls run(), which for SyncEvents is its single worker.
 * The module loop sits between a start broadcast and a finish broadcast, so UI listeners get both
 * even when a module throws a RuntimeException.
 */
package com.mirelor.sync;

import android.content.Context;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.module.BaseModule;

import java.util.ArrayList;

/**
 * One sync event: UI event 14 (sync start), every module's onDoSync, then UI event 15 (sync
 * finish). A module that throws is logged and the others still run.
 */
final class SyncTask implements Runnable {
    private static final String TAG = "SyncEvents";

    private final Context context;
    private final int code;
    private final String sn;
    private final boolean checkTime;
    private final boolean important;

    SyncTask(Context context, int code, String sn, boolean checkTime, boolean important) {
        this.context = context;
        this.code = code;
        this.sn = sn;
        this.checkTime = checkTime;
        this.important = important;
    }

    @Override
    public void run() {
        UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_START, null);
        // The module list is copied first, so the loop walks a snapshot that later changes to the
        // list can't disturb. The context must be the AppContext application object, which
        // SyncEvents gives by passing getApplicationContext(); any other context fails the cast.
        ArrayList<BaseModule> mods = new ArrayList<BaseModule>(((AppContext) context).getMods());
        for (BaseModule mod : mods) {
            try {
                mod.onDoSync(code, sn, checkTime, important);
            } catch (RuntimeException e) {
                Log.w(TAG, "sync " + code + " failed in " + mod.getName(), e);
            }
        }
        UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_FINISH, null);
    }
}
