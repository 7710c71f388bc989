/*
 * Cancels the shared ToastUtils toast; ToastUtils.showToast posts this runnable 3000 ms after each
 * show.
 */
package com.mirelor.common.ui.views;

final class ToastHideRunnable implements Runnable {
    @Override
    public void run() {
        ToastUtils.mToast.cancel();
    }
}
