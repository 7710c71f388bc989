/*
 * Main-thread dispatcher for the register screen, keyed by msg.what. Message 1 fills
 * checkCodeInput with the read SMS code, and 2 dismisses the loading dialog if it is showing.
 * Message 3, sent by SendCodeCallback, disables the get-code button and starts the countdown.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

class RegisterMessageHandler extends Handler {

    final DoctorAccountRegisterActivity activity;

    RegisterMessageHandler(DoctorAccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: // 填入验证码
                String code = (String) msg.obj;
                activity.checkCodeInput.setText(code);
                break;
            case 2: // 关闭加载框
                // Because of the isShowing check, a repeated dismiss message does nothing.
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
            case 3: // 发送验证码和倒计时
                activity.getCodeButton.setEnabled(false);
                activity.handler.post(activity.countdownRunnable);
                break;
            default:
                break;
        }
    }
}
