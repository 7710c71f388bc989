// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata), for a device without S Health:
// the devices known to the store; asking for one fails as the store is not connected.
package com.samsung.android.sdk.healthdata;

public class HealthDeviceManager {

    private final HealthDataStore store;

    public HealthDeviceManager(HealthDataStore store) {
        this.store = store;
    }

    public HealthDevice getLocalDevice() {
        store.checkConnected();
        return null;
    }
}
