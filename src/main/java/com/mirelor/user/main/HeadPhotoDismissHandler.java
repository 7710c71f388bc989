/*
 * Handler that closes UserInfoSetting's loading dialog when it receives a message whose what is 1;
 * other codes only reach the base handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class HeadPhotoDismissHandler extends Handler {

    final UserInfoSetting setting;

    HeadPhotoDismissHandler(UserInfoSetting userInfoSetting) {
        setting = userInfoSetting;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            setting.loadingDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
