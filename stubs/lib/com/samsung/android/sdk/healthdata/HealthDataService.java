// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): the SDK's start; it needs
// nothing here (whether Samsung Health is there is found on connecting, see HealthDataStore).
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataService {

    public void initialize(Context context) throws Exception {
    }
}
