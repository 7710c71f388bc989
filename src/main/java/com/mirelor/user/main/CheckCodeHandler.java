/*
 * Handler that drives the check-code activity's progress dialog by message code: 1 dismisses it
 * when the bound-login request completes, and 2 shows it with the binding text when the request
 * starts. Other codes change nothing here.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;

/**
 * 描述：验证码页面Handler
 */
class CheckCodeHandler extends Handler{
    final ENUserCheckCodeActivity activity;

    CheckCodeHandler(ENUserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 完成绑定登录的请求
            case 1:
                if(activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
            // 开始绑定登录的请求
            case 2:
                // Showing is skipped once the activity is finishing, because a dialog cannot be
                // attached to a window that is closing.
                if( activity.progressDialog != null && !activity.isFinishing()){
                    activity.progressDialog.show(activity.activity,activity.getString(R.string.user_bounding), false);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
