/*
 * Forwards the share popup's dismissal to the listener a caller handed to ShareController, and
 * does nothing when that listener is null.
 */
package com.mirelor.third.share;

import android.widget.PopupWindow;

class DismissListenerWrapper implements PopupWindow.OnDismissListener {
    final ShareController controller;
    final PopupWindow.OnDismissListener listener;

    DismissListenerWrapper(ShareController shareController, PopupWindow.OnDismissListener onDismissListener) {
        controller = shareController;
        listener = onDismissListener;
    }

    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
