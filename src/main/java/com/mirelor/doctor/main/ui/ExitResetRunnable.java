/*
 * Disarms the double-press exit four seconds after the first back press by clearing exitPending
 * and exitToast.
 */
package com.mirelor.doctor.main.ui;

class ExitResetRunnable implements Runnable {
    final DoctorMainActivity activity;

    ExitResetRunnable(DoctorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
        activity.exitToast = null;
    }
}
