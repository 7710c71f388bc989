package com.mirelor.third.share;

import android.app.Activity;

/**
 * Menu click handler that carries the flags from the four-argument constructor. The flags are
 * fixed when the menu is shown.
 */
class ShareItemClickWrapper implements SharePopupWindow.OnShareItemClickListener {
    final ShareController outer;
    final Activity activity;
    final boolean talkingdatatracking;
    final boolean captureScreen;

    ShareItemClickWrapper(ShareController shareController, Activity activity, boolean talkingdatatracking, boolean captureScreen) {
        outer = shareController;
        this.activity = activity;
        this.talkingdatatracking = talkingdatatracking;
        this.captureScreen = captureScreen;
    }

    public void onShareItemClicked(int shareId) {
        outer.onShareItemSelectedWithOptions(activity, shareId, talkingdatatracking, captureScreen);
    }
}
