/*
 * Thread that shows a short error toast; it prepares its own Looper first, since Toast needs one
 * on the calling thread.
 */
package com.mirelor.app;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.mirelor.R;

/**
 * 由于Toast弹出需要Looper，故另起线程进行Toast弹出
 */
class ErrorToastThread extends Thread {

    final AppException exception;
    final Context context;

    ErrorToastThread(AppException exception, Context context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(context, R.string.app_error_message_toast, Toast.LENGTH_SHORT);
        toast.show();
        // loop blocks, so the thread keeps running until its Looper is quit.
        Looper.loop();
    }
}
