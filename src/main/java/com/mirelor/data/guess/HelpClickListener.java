/*
 * Click handler for the guess screen's help control: each click starts DataGuessRulesActivity from
 * that activity.
 */
package com.mirelor.data.guess;

import android.content.Intent;
import android.view.View;

/** Opens the guess rules page. */
class HelpClickListener implements View.OnClickListener {

    private final GuessActivity activity;

    HelpClickListener(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DataGuessRulesActivity.class));
    }
}
