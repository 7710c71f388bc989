/*
 * Runnable behind the resend-code countdown. Each run takes one second off the activity's counter.
 * At zero it resets the timer; otherwise it reschedules itself one second later and shows the
 * remaining seconds on the button.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;

import java.util.Locale;

class CountdownTicker implements Runnable {
    final UserCheckCodeActivity activity;

    CountdownTicker(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        String countdownTemplate = activity.getResources().getString(R.string.get_check_code_again);
        if (activity.countdownSeconds == 0) {
            activity.resetTimerCount();
        } else {
            activity.uiHandler.postDelayed(activity.countdownTask, 1000L);
            activity.checkCodeButton.setText(String.format(Locale.US, countdownTemplate, activity.countdownSeconds));
            // Once fewer than 50 seconds remain, the phone help tips are made visible on every
            // later tick.
            if (activity.countdownSeconds < 50) {
                activity.phoneTipsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
