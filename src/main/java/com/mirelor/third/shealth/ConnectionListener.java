/*
 * Handles connection events from the health data store for SHealthManager. On connect it saves the
 * connected flag, rebuilds the manager's permission keys with write access to blood glucose, and
 * asks the permission manager which keys are granted; if any key is not granted, it starts the
 * manager's permission request. A failed connection is passed to the manager, which logs a hint,
 * and a disconnect is only logged.
 */
package com.mirelor.third.shealth;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.HashSet;
import java.util.Map;

class ConnectionListener implements HealthDataStore.ConnectionListener {

    final SHealthManager manager;

    ConnectionListener(SHealthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected() {
        Logger.d("SHealthSDK", "onConnected");
        // The set is replaced on every connect, so keys never pile up across reconnects;
        // requestPermissions reads this same field.
        manager.permissionKeys = new HashSet<HealthPermissionManager.PermissionKey>();

        AppSettings.getInstance(manager.context).saveBooleanValue("isshealthconnect",true);
        manager.permissionKeys.add(new HealthPermissionManager.PermissionKey("com.samsung.health.blood_glucose", HealthPermissionManager.PermissionType.WRITE));

        HealthPermissionManager pmsManager = new HealthPermissionManager(manager.healthService);

        Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(manager.permissionKeys);

        if (resultMap.containsValue(Boolean.FALSE)) {
            manager.requestPermissions();
        }
    }

    @Override
    public void onConnectionFailed(HealthConnectionErrorResult error) {
        Logger.d("SHealthSDK", "onConnectionFailed：" + "errorCode-> "+error.getErrorCode());
        manager.showConnectionError(error);
    }

    @Override
    public void onDisconnected() {
        Logger.d("SHealthSDK", "onDisconnected");
    }
}
