/*
 * Receives the QQ login outcome for ThirdLoginHelper. Each result dismisses the loading dialog
 * unless the activity is finishing. Only onError with a message also shows a toast, and progress
 * text replaces the dialog message.
 */
package com.mirelor.user.main;

import com.mirelor.common.utils.ToastUtils;

/**
 * 登录监听器
 */
class ThirdLoginListener implements UserLoginManager.LoginListener {
    private final ThirdLoginHelper helper;

    ThirdLoginListener(ThirdLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(String msg) {
        if (!helper.activity.isFinishing())
            helper.loadingDialog.dismiss();
        ToastUtils.ToastMessage(helper.activity, msg);
    }

    @Override
    public void onError() {
        if (!helper.activity.isFinishing())
            helper.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess() {
        if (!helper.activity.isFinishing()) {
            helper.loadingDialog.dismiss();
        }
    }

    @Override
    public void updateMessage(String message) {
        helper.loadingDialog.setMessage(message);
    }
}
