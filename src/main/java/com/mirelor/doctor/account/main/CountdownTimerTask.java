/*
 * Runs a one-second countdown on the register screen's get-code button and reposts itself through
 * the activity's handler each tick. When the count reaches zero it re-enables the button and
 * resets the count to 60 for the next send.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.doctor.R;

import java.util.Locale;

class CountdownTimerTask implements Runnable {

    final DoctorAccountRegisterActivity activity;

    CountdownTimerTask(DoctorAccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count drops before it is shown, so a start value of 60 displays 59 on the first
        // tick.
        activity.countdown --;
        String timeText = activity.getResources().getString(R.string.get_check_code_again);
        // At zero nothing is reposted, which ends the loop; e.g. 3 shows 2, then 1, then the
        // resend text.
        if (activity.countdown == 0) {
            activity.countdown = 60;
            activity.getCodeButton.setEnabled(true);
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.getCodeButton.setText(activity.getResources().getString(R.string.resend_check_again));
        } else {
            activity.handler.postDelayed(activity.countdownRunnable, 1000L);
            activity.getCodeButton.setText(String.format(Locale.US,timeText, activity.countdown));
        }
    }
}
