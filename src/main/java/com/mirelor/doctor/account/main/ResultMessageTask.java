/*
 * Runs cropCapture on the current thread and sends its result to the listener activity's handler,
 * in a message whose what keeps the default value of 0 set by Message.obtain.
 */
package com.mirelor.doctor.account.main;

import android.os.Message;

class ResultMessageTask implements Runnable {

    final CapturePictureClickListener listener;

    ResultMessageTask(CapturePictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = Message.obtain(listener.activity.handler);
        msg.obj = listener.activity.cropCapture();
        msg.sendToTarget();
    }
}
