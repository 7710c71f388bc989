/*
 * Shows or hides ThirdLoginHelper's loading dialog. What 1 shows the logging-in text unless the
 * dialog is already up or the activity is finishing; what 2 dismisses it unless the activity is
 * finishing.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;

/**
 * 登录消息处理器
 */
class ThirdLoginHandler extends Handler {
    private final ThirdLoginHelper helper;

    ThirdLoginHandler(ThirdLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // MSG_SHOW_LOADING
                if (!helper.loadingDialog.isShowing() && !helper.activity.isFinishing()) {
                    helper.loadingDialog.show(helper.activity, helper.activity.getString(R.string.user_logining), false);
                }
                break;
            case 2: // MSG_DISMISS_LOADING
                if (!helper.activity.isFinishing())
                    helper.loadingDialog.dismiss();
                break;
        }
        super.handleMessage(msg);
    }
}
