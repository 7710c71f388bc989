/*
 * Turns cancellation of the controller's loading dialog into the listener's onCancel, which only
 * dismisses that dialog.
 */
package com.mirelor.third.share;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareController controller;

    ShareCancelListener(ShareController shareController) {
        controller = shareController;
    }

    public void onCancel(DialogInterface dialog) {
        controller.listener.onCancel();
    }
}
