package com.mirelor.third.share;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareController outer;

    ShareCancelListener(ShareController shareController) {
        outer = shareController;
    }

    /**
     * Cancelling the loading dialog only dismisses it. A capture that is already queued still
     * runs.
     */
    public void onCancel(DialogInterface dialog) {
        outer.listener.onCancel();
    }
}
