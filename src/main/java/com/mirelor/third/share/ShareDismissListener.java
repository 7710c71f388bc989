/*
 * Forwards the popup's dismissal to the controller's dismissListener, read at dismiss time, and
 * does nothing while that field is null.
 */
package com.mirelor.third.share;

import android.widget.PopupWindow;

class ShareDismissListener implements PopupWindow.OnDismissListener {
    final ShareController controller;

    ShareDismissListener(ShareController shareController) {
        controller = shareController;
    }

    public void onDismiss() {
        if (controller.dismissListener != null) {
            controller.dismissListener.onDismiss();
        }
    }
}
