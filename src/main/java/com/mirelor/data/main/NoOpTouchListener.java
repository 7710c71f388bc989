/*
 * Touch listener that reacts to nothing and lets every touch through.
 */
package com.mirelor.data.main;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final DataFragment fragment;
    NoOpTouchListener(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view's normal touch and click
        // handling still runs.
        return false;
    }
}
