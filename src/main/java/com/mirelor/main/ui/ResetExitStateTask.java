/*
 * Clears the activity's pending-exit flag and drops its exit toast reference, so no exit is
 * pending afterwards.
 */
package com.mirelor.main.ui;

class ResetExitStateTask implements Runnable {
    final MainActivity activity;

    ResetExitStateTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.exitPending = false;
        activity.exitToast = null;
    }
}
