/*
 * Receives the outcome of the permission request started by SHealthManager.requestPermissions.
 * When any requested key comes back not granted it only logs a message; nothing is retried and the
 * manager is left unchanged.
 */
package com.mirelor.third.shealth;

import com.mirelor.common.logger.Logger;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.Map;

class PermissionResultListener implements HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> {

    final SHealthManager manager;

    PermissionResultListener(SHealthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(HealthPermissionManager.PermissionResult result) {
        Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();
        // Show a message asking the user to allow all permissions
        if (resultMap.values().contains(Boolean.FALSE)) {
            Logger.d("SHealthSDK", "onResult All permissions should be acquired");
        }
    }


}
