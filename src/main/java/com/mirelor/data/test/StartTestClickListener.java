/*
 * Starts a test by toggling the activity's voice playback, the same action the retry button uses.
 */
package com.mirelor.data.test;

import android.view.View;

class StartTestClickListener implements View.OnClickListener {
    private final TestActivity activity;

    StartTestClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleVoice();
    }
}
