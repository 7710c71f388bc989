/*
 * Content observer whose every change notification starts a new thread running
 * CheckCodeSmsReadTask, so the SMS read does not run on the thread that delivers onChange.
 */
package com.mirelor.user.main;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 验证码短信监听器，监听系统接收到新信息
 *
 */
class CheckCodeSmsObserver extends ContentObserver {

    final UserCheckCodeActivity activity;

    CheckCodeSmsObserver(UserCheckCodeActivity activity, Handler handler) {
        // The handler passed here decides which thread onChange is called on.
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        //开启异步线程，读取短信数据
        new Thread(new CheckCodeSmsReadTask(this)).start();
    }
}
