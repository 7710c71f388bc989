/*
 * Reads the SMS code through readSmsCode and sends it to the reset-phone handler as message 200,
 * where ResetPhoneHandler puts it into codeInput.
 */
package com.mirelor.doctor.account.main;

import android.os.Message;

import com.mirelor.common.utils.StringUtils;

class PhoneCodeFetchTask implements Runnable {

    final PhoneCodeObserver observer;

    PhoneCodeFetchTask(PhoneCodeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String verificationCode = observer.activity.readSmsCode();
        // Any value that StringUtils.isEmpty rejects is replaced by "", so the handler always
        // receives a String to cast and set.
        if(StringUtils.isEmpty(verificationCode)){
            verificationCode = "";
        }
        Message msg = observer.activity.handler.obtainMessage();
        msg.what = 200;
        msg.obj = verificationCode;
        observer.activity.handler.sendMessage(msg);
    }
}
