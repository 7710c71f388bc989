/*
 * Background job started by SmsContentObserver. It reads the code from the SMS store and hands it
 * to the activity's handler as message 200, substituting an empty string when no code is found.
 */
package com.mirelor.user.main;

import android.os.Message;

import com.mirelor.common.utils.StringUtils;

class SmsCodeReader implements Runnable {
    final SmsContentObserver observer;

    SmsCodeReader(SmsContentObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String code = observer.activity.readSmsCode();
        if (StringUtils.isEmpty(code)) {
            code = "";
        }
        Message message = observer.activity.handler.obtainMessage();
        message.what = 200;
        message.obj = code;
        observer.activity.handler.sendMessage(message);
    }
}
