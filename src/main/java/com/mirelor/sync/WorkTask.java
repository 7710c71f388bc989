/*
 * Runs one work event by handing code, sn and bundle to each module in turn. Unlike SyncTask, it
 * sends no start or finish broadcast around the loop.
 */
package com.mirelor.sync;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.module.BaseModule;

import java.util.ArrayList;

/**
 * One work event: every module's onDoWorker. A module that throws is logged and the others still
 * run.
 */
final class WorkTask implements Runnable {
    private static final String TAG = "SyncEvents";

    private final Context context;
    private final int code;
    private final String sn;
    private final Bundle bundle;

    WorkTask(Context context, int code, String sn, Bundle bundle) {
        this.context = context;
        this.code = code;
        this.sn = sn;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Copies the module list so the loop walks a snapshot. The context must be the AppContext
        // application object, or the cast throws.
        ArrayList<BaseModule> mods = new ArrayList<BaseModule>(((AppContext) context).getMods());
        for (BaseModule mod : mods) {
            try {
                // Every module gets the same Bundle object, so a change one module makes to it is
                // seen by the modules after it.
                mod.onDoWorker(code, sn, bundle);
            } catch (RuntimeException e) {
                Log.w(TAG, "work " + code + " failed in " + mod.getName(), e);
            }
        }
    }
}
