// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata), for a device without S Health:
// a watcher of data changes (none happen here).
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

public abstract class HealthDataObserver {

    protected HealthDataObserver(Handler handler) {
    }

    public abstract void onChange(String dataType);

    public static void addObserver(HealthDataStore store, String dataType, HealthDataObserver observer) {
    }

    public static void removeObserver(HealthDataStore store, HealthDataObserver observer) {
    }
}
