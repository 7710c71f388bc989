package com.mirelor.third.share;

import android.widget.PopupWindow;

class ShareDismissListener implements PopupWindow.OnDismissListener {
    final ShareController outer;

    ShareDismissListener(ShareController shareController) {
        outer = shareController;
    }

    /**
     * The field is read at dismiss time, so a listener assigned later is still called.
     */
    public void onDismiss() {
        if (outer.dismissListener != null) {
            outer.dismissListener.onDismiss();
        }
    }
}
