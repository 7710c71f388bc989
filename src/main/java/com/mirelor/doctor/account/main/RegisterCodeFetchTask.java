/*
 * Reads the SMS verification code and sends it to the register handler as message 1, which
 * RegisterMessageHandler writes into checkCodeInput. An empty read is sent as an empty string.
 */
package com.mirelor.doctor.account.main;

import android.os.Message;

import com.mirelor.common.utils.StringUtils;

class RegisterCodeFetchTask implements Runnable {

    final RegisterCodeObserver observer;

    RegisterCodeFetchTask(RegisterCodeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String verificationCode = observer.activity.readVerificationCodeFromSms();
        if(StringUtils.isEmpty(verificationCode)){
            verificationCode = "";
        }
        Message msg = observer.activity.handler.obtainMessage();
        msg.what = 1;
        msg.obj = verificationCode;
        observer.activity.handler.sendMessage(msg);
    }
}
