package com.mirelor.main.ui.guard;

import android.view.View;

/**
 * Left button: closes the plug-in screen by finishing the activity.
 */
class PlugLeftClickListener implements View.OnClickListener {
    final PlugActivity activity;

    PlugLeftClickListener(PlugActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
