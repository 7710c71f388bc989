// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): the permissions an app holds on
// Samsung Health's store (see HealthDataStore), none at first. requestPermissions() over a connected store is the
// permission screen where the user allows all the asked ones (answered on the main thread).
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HealthPermissionManager {

    public enum PermissionType {
        /**
         * Only WRITE exists here; the real SDK's PermissionType also has READ.
         */
        WRITE
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && ((PermissionKey) o).dataType.equals(dataType)
                    && ((PermissionKey) o).permissionType == permissionType;
        }

        @Override
        public int hashCode() {
            return dataType.hashCode() * 31 + permissionType.hashCode();
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final Map<PermissionKey, Boolean> resultMap;

        public PermissionResult(int status, Map<PermissionKey, Boolean> resultMap) {
            super(status);
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        HealthDataStore.Platform platform = store.platform();
        Map<PermissionKey, Boolean> result = new HashMap<PermissionKey, Boolean>();
        synchronized (platform) {
            for (PermissionKey key : keys) {
                result.put(key, platform.granted.contains(grant(key)));
            }
        }
        return result;
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys) {
        store.checkConnected();
        HealthDataStore.Platform platform = store.platform();
        Map<PermissionKey, Boolean> result = new HashMap<PermissionKey, Boolean>();
        synchronized (platform) {
            for (PermissionKey key : keys) {
                // Each asked key is granted at once, with no screen shown; in the real SDK the
                // user chooses in Samsung Health's permission screen and may refuse some keys.
                platform.granted.add(grant(key));
                result.put(key, Boolean.TRUE);
            }
        }
        return new HealthDataResolver.Pending<PermissionResult>(
                new PermissionResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, result), null);
    }

    private String grant(PermissionKey key) {
        return store.context.getPackageName() + "/" + key.dataType + "/" + key.permissionType;
    }
}
