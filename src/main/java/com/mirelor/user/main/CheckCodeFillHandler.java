/*
 * Puts a verification code, delivered as a String in msg.obj under what 1, into a field of
 * UserCheckCodeActivity on this handler's thread, then stops the SMS observer.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class CheckCodeFillHandler extends Handler {

    final UserCheckCodeActivity activity;

    CheckCodeFillHandler(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // On the "typeRegister" page type the code goes into phoneInput; every other page type
            // uses codeInput.
            case 1:
                // 填充验证码
                if (activity.pageType.equals("typeRegister")) {
                    activity.phoneInput.setText((String) msg.obj);
                } else {
                    activity.codeInput.setText((String) msg.obj);
                }
                //移除监听
                activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
                // Unregistering after the first fill means later SMS changes no longer trigger
                // reads.
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
