/*
 * Handles the Enter key on the custom storage screen. On key-down it moves focus off the input,
 * asks the activity's handler to hide the soft keyboard, and consumes the event.
 */
package com.mirelor.data.main;

import android.view.KeyEvent;
import android.view.View;

import com.mirelor.common.ui.activities.BaseBaseActivity;

class CustomStorageEnterKeyListener implements View.OnKeyListener {
    final CustomStorageActivity activity;

    CustomStorageEnterKeyListener(CustomStorageActivity customStorageActivity) {
        this.activity = customStorageActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of Enter is handled. The matching key-up and every other key fall
        // through to the false return and reach the view's normal handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.countLayout.requestFocus();
            // Focus moves to countLayout, and HIDE_SOFT_KEYBOARD carries countEdit to the handler.
            activity.getmHandler().obtainMessage(BaseBaseActivity.HIDE_SOFT_KEYBOARD, activity.countEdit).sendToTarget();
            return true;
        }
        return false;
    }
}
