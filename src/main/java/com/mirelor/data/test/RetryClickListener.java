/*
 * Retries a test by toggling the activity's voice playback when clicked.
 */
package com.mirelor.data.test;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final TestActivity activity;

    RetryClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleVoice();
    }
}
