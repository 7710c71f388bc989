/*
 * Keeps PedometerActivity's binder field in step with the service binding: it is set when the
 * service connects and cleared when it disconnects.
 */
package com.mirelor.foodsport.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mirelor.foodsport.main.utilClass.SportBinder;

/**
 * Hands RecordSportService's binder to PedometerActivity.
 */
public class SportServiceConnection implements ServiceConnection {
    private final PedometerActivity activity;

    public SportServiceConnection(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast throws if the bound service hands back any binder other than a SportBinder.
        activity.binder = (SportBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so the activity sees null, not a stale binder, once the service is gone.
        activity.binder = null;
    }
}
