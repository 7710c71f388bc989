/*
 * Shows the player's custom control bar whenever the media controller reports that it has been
 * shown, then forces it and the video view to redraw.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.common.ui.views.CustomVideo.NEMediaController;

class MediaControllerShownListener implements NEMediaController.OnShownListener {

    private final NEVideoPlayerActivity activity;


    MediaControllerShownListener(NEVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        // The layout request and both invalidations make the bar appear without waiting for
        // another layout pass. postInvalidate also works when the callback comes off the main
        // thread.
        activity.controllerBar.setVisibility(View.VISIBLE);
        activity.controllerBar.requestLayout();
        activity.videoView.invalidate();
        activity.controllerBar.postInvalidate();
    }
}
