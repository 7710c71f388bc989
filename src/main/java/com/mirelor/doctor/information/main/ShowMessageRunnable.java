/*
 * Defers a JsBridge toast: run shows the stored message through ToastUtils.
 */
package com.mirelor.doctor.information.main;

import com.mirelor.common.utils.ToastUtils;

 class ShowMessageRunnable implements Runnable {
    /**
     * Holds the JsBridge, not an activity; its context shows the toast.
     */
    final WebBaseActivity.JsBridge activity;
      final  String  message;

    ShowMessageRunnable(WebBaseActivity.JsBridge activity, String info) {
        this.activity = activity;
        this.message = info;
    }

    @Override
    public void run() {
        ToastUtils.ToastMessage(activity.context, message);
    }
}
