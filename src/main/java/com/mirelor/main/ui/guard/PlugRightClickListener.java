package com.mirelor.main.ui.guard;

import android.view.View;

/**
 * Right button: also just finishes the plug-in activity, like the left one.
 */
class PlugRightClickListener implements View.OnClickListener {
    final PlugActivity activity;

    PlugRightClickListener(PlugActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
