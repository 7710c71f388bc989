/*
 * Handler for the find-password screen that dismisses the progress dialog, when one exists, on
 * every message whatever its code.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * 找回密码处理类
 *
 */
class FindPassHandler extends Handler{

    final ENUserFindPassActivity activity;

    FindPassHandler(ENUserFindPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
