/*
 * Closes the FlashActivity it was built with whenever the view it listens to is clicked.
 */
package com.mirelor.main.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FlashActivity activity;

    FinishClickListener(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
