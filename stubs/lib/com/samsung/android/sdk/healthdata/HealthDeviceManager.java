// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): the devices known to Samsung
// Health's store (see HealthDataStore); the local device is this phone, asked for over a connected store.
package com.samsung.android.sdk.healthdata;

import android.os.Build;

import java.util.UUID;

public class HealthDeviceManager {

    private final HealthDataStore store;

    public HealthDeviceManager(HealthDataStore store) {
        this.store = store;
    }

    public HealthDevice getLocalDevice() {
        store.checkConnected();
        return new HealthDevice(UUID.nameUUIDFromBytes(Build.FINGERPRINT.getBytes()).toString());
    }
}
