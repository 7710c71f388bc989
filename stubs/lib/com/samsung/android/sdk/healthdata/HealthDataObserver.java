// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): a watcher of one data type in
// Samsung Health's store (see HealthDataStore); while the store it was added with is connected, onChange(dataType)
// comes, on the observer's handler (the main thread when none), after each insert of that type.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;

public abstract class HealthDataObserver {

    private final Handler handler;

    protected HealthDataObserver(Handler handler) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public abstract void onChange(String dataType);

    public static void addObserver(HealthDataStore store, String dataType, HealthDataObserver observer) {
        HealthDataStore.Platform platform = store.platform();
        synchronized (platform) {
            platform.observers.add(new Object[] {dataType, observer, store});
        }
    }

    public static void removeObserver(HealthDataStore store, HealthDataObserver observer) {
        HealthDataStore.Platform platform = store.platform();
        synchronized (platform) {
            for (Iterator<Object[]> it = platform.observers.iterator(); it.hasNext(); ) {
                Object[] entry = it.next();
                if (entry[1] == observer && entry[2] == store) {
                    it.remove();
                }
            }
        }
    }

    /** Tells the observers of dataType that its data changed. */
    static void notifyChange(HealthDataStore.Platform platform, final String dataType) {
        synchronized (platform) {
            for (Object[] entry : platform.observers) {
                if (dataType.equals(entry[0]) && ((HealthDataStore) entry[2]).isConnected()) {
                    final HealthDataObserver observer = (HealthDataObserver) entry[1];
                    observer.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onChange(dataType);
                        }
                    });
                }
            }
        }
    }
}
