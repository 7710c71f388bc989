/*
 * Runs off the main thread: calls readSmsCode on the activity, then posts message 1 to
 * observerHandler so follow-up work happens on that handler's thread.
 */
package com.mirelor.user.main;

import com.mirelor.common.utils.StringUtils;

/**
 * 用于读取短信数据的异步线程
 *
 */
class CheckCodeSmsReadTask implements Runnable {

    final CheckCodeSmsObserver observer;

    CheckCodeSmsReadTask(CheckCodeSmsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        //读取短信中的验证码
        if (!StringUtils.isEmpty(observer.activity.readSmsCode())) {
        }
        // Message 1 is posted after the read whatever its outcome.
        observer.activity.observerHandler.obtainMessage(1).sendToTarget();
    }
}
