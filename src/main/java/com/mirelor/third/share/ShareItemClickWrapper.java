/*
 * Relays a popup tap to onShareItemSelectedWithOptions along with the tracking and full-screen
 * flags fixed when the popup was built. Full-screen capture applies only when the controller
 * already has a shareView; with none, the stored image path is shared directly.
 */
package com.mirelor.third.share;

import android.app.Activity;

class ShareItemClickWrapper implements SharePopupWindow.OnShareItemClickListener {
    final ShareController controller;
    final Activity activity;
    final boolean talkingdatatracking;
    final boolean captureScreen;

    ShareItemClickWrapper(ShareController shareController, Activity activity, boolean talkingdatatracking, boolean captureScreen) {
        controller = shareController;
        this.activity = activity;
        this.talkingdatatracking = talkingdatatracking;
        this.captureScreen = captureScreen;
    }

    public void onShareItemClicked(int shareId) {
        controller.onShareItemSelectedWithOptions(activity, shareId, talkingdatatracking, captureScreen);
    }
}
