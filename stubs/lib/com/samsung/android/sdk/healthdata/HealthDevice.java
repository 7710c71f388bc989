// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): a device that records data.
package com.samsung.android.sdk.healthdata;

public class HealthDevice {

    private final String uuid;

    public HealthDevice(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
