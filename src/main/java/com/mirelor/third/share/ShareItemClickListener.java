/*
 * Relays a popup tap to onShareItemSelected with the activity fixed when the popup was built,
 * taking the plain path with no tracking or full-screen option.
 */
package com.mirelor.third.share;

import android.app.Activity;

class ShareItemClickListener implements SharePopupWindow.OnShareItemClickListener {
    final ShareController controller;
    final Activity activity;

    ShareItemClickListener(ShareController shareController, Activity activity) {
        controller = shareController;
        this.activity = activity;
    }

    public void onShareItemClicked(int shareId) {
        controller.onShareItemSelected(activity, shareId);
    }
}
