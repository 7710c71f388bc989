package com.mirelor.data.guess;

import android.os.Bundle;
import android.view.View;

import com.mirelor.data.module.DataModule;

/**
 * 一键代测: shows the "communicating" notification and opens the test screen (5005) with the
 * guessed value, which compares it with the meter's reading.
 */
class GuessClickListener implements View.OnClickListener {

    private final GuessActivity activity;

    GuessClickListener(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCommunicatingNotification(activity);
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_guess", true);
        bundle.putDouble("guess_value", activity.guessValue);
        DataModule.getInstance(activity).showActivity(5005, bundle);
    }
}
