// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata), for a device without S Health:
// connectService() reports onConnectionFailed(PLATFORM_NOT_INSTALLED) on the main thread and the store never
// connects.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private final ConnectionListener listener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public void connectService() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionFailed(new HealthConnectionErrorResult(
                        HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, true));
            }
        });
    }

    public void disconnectService() {
    }

    boolean isConnected() {
        return false;
    }

    void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("S Health is not connected");
        }
    }
}
