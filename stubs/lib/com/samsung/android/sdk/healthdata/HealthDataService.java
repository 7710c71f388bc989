// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata), for a device without S Health:
// the SDK itself starts, and connecting fails (see HealthDataStore).
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataService {

    public void initialize(Context context) throws Exception {
    }
}
