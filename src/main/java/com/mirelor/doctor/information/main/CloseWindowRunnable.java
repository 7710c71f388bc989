/*
 * Finishes the bridge's activity when run; JsBridge.closeWindow posts it to the UI handler.
 */
package com.mirelor.doctor.information.main;

class CloseWindowRunnable implements Runnable {
    final WebBaseActivity.JsBridge bridge;

    CloseWindowRunnable(WebBaseActivity.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.finish();
    }
}
