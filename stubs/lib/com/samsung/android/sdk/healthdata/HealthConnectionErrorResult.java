// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): why a connection to Samsung
// Health failed (see HealthDataStore).
package com.samsung.android.sdk.healthdata;

public class HealthConnectionErrorResult {

    public static final int PLATFORM_NOT_INSTALLED = 2;

    private final int errorCode;
    private final boolean resolution;

    public HealthConnectionErrorResult(int errorCode, boolean resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution;
    }
}
