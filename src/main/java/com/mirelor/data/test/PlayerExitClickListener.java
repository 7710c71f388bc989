/*
 * Closes the video player when its exit control is clicked.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.R;

class PlayerExitClickListener implements View.OnClickListener {

    private final NEVideoPlayerActivity activity;

    PlayerExitClickListener(NEVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The view id is checked, so clicks from any other view this listener is attached to are
        // ignored.
        if (id == R.id.player_exit) {
            activity.finish();
        }
    }
}
