/*
 * Hides the player's custom control bar whenever the media controller reports that it has been
 * hidden.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.common.ui.views.CustomVideo.NEMediaController;

class MediaControllerHiddenListener implements NEMediaController.OnHiddenListener {
    private final NEVideoPlayerActivity activity;

    MediaControllerHiddenListener(NEVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHidden() {
        // INVISIBLE keeps the bar's layout space, so the video does not jump when the controls
        // come back.
        activity.controllerBar.setVisibility(View.INVISIBLE);
    }
}
