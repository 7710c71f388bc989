/*
 * Handler for UserRegisterActivity that dismisses the activity's loading dialog, if there is one,
 * on every message before the default handling; it ignores what the message contains.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * 注册处理类
 */
class RegisterHandler2 extends Handler {

    final UserRegisterActivity outerActivity;

    /**
     * 构造方法
     * @param activity 注册Activity类
     */
    RegisterHandler2(UserRegisterActivity activity ){
        outerActivity = activity;
    }

    /**
     * 处理消息方法
     * @param msg 消息体
     */
    @Override
    public void handleMessage(Message msg) {
        if (outerActivity.loadingDialog != null) {
            outerActivity.loadingDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
