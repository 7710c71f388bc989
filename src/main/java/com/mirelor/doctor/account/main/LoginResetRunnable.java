/*
 * Resets the login screen's pending-exit state: exitPending returns to false and the exitToast
 * reference is dropped.
 */
package com.mirelor.doctor.account.main;

class LoginResetRunnable implements Runnable {
    final DoctorAccountLoginActivity activity;

    LoginResetRunnable(DoctorAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exitPending = false;
        this.activity.exitToast = null;
    }
}
