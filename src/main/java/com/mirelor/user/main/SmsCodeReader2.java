/*
 * Reads an SMS verification code on a background thread and, when one is found, passes it to the
 * activity's handler as message 1 with the code as its object.
 */
package com.mirelor.user.main;

import android.os.Message;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;

class SmsCodeReader2 implements Runnable {
    final SmsCodeObserver observer;

    SmsCodeReader2(SmsCodeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String smsCode = NetworkUtils.getSmsCode(observer.activity);
        // An empty result sends nothing, so the activity keeps waiting for the next change.
        if (!StringUtils.isEmpty(smsCode)) {
            Message message = observer.activity.handler.obtainMessage();
            message.what = 1;
            message.obj = smsCode;
            // Sending through the handler moves the code back onto the handler's thread before the
            // activity uses it.
            observer.activity.handler.sendMessage(message);
        }
    }
}
