/*
 * Background thread that waits one second and then posts message 1 to activity.handler, which
 * shows the cache-cleared toast.
 */
package com.mirelor.doctor.account.main;

import android.os.Message;

import com.mirelor.common.logger.Logger;

import java.io.File;

/**
 * 清空缓存线程
 *
 */

class ClearCacheThread extends Thread{
    final DoctorAccountSettingsActivity activity;
    final File file;

    ClearCacheThread(DoctorAccountSettingsActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            // Both branches below send what = 1, so the toast appears whether or not file exists.
            Thread.sleep(1000);

            Message msg = Message.obtain();
            if (!file.exists()) {
                msg.what = 1;
                activity.handler.sendMessage(msg);
            } else {
                msg.what = 1;
                activity.handler.sendMessage(msg);
            }
        } catch (InterruptedException e) {
            // If the thread is interrupted during the sleep, no message is sent and no toast
            // appears.
            Logger.printThrowable(e);
        }
    }
}
