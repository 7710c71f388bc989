// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): one record to write to Samsung
// Health's store (see HealthDataStore).
package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;

public class HealthData {

    final ContentValues values = new ContentValues();
    String sourceDevice;

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void setSourceDevice(String uuid) {
        sourceDevice = uuid;
    }
}
