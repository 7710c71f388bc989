package com.mirelor.main.ui;

class ResetSyncStateTask implements Runnable {
    final MainActivity activity;

    ResetSyncStateTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Clears the pending exit state and drops the reference to its toast.
        activity.exitPending = false;
        activity.exitToast = null;
    }
}
