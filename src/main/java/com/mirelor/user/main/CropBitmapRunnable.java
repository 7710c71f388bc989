/*
 * Calls cropBitmap and delivers its result in msg.obj to activity.handler, so the result is
 * consumed on that handler's thread.
 */
package com.mirelor.user.main;

import android.os.Message;

class CropBitmapRunnable implements Runnable {

    final UserHeadPhotoCropActivity activity;

    CropBitmapRunnable(UserHeadPhotoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Message.obtain with a handler sets the target, so sendToTarget needs no further
        // argument.
        Message msg = Message.obtain(activity.handler);
        msg.obj = activity.cropBitmap();
        msg.sendToTarget();
    }
}
