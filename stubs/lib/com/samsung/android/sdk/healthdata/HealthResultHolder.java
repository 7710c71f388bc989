// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): the pending result of a request
// to Samsung Health's store (see HealthDataStore); the listener gets it on the main thread.
package com.samsung.android.sdk.healthdata;

public interface HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    class BaseResult {
        public static final int STATUS_SUCCESSFUL = 1;

        private final int status;

        public BaseResult(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    void setResultListener(ResultListener<T> listener);
}
