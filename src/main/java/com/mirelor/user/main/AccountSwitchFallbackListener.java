/*
 * Receives the result of logging in as the fallback user after the active account is deleted.
 * Every outcome closes the loading dialog. Failures toast a generic or server-given message, and
 * progress text replaces the dialog message.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 切换后备账户监听器
 */
class AccountSwitchFallbackListener implements UserLoginManager.LoginListener {
    private final AccountDeleteConfirmListener outer;

    AccountSwitchFallbackListener(AccountDeleteConfirmListener outer) {
        this.outer = outer;
    }

    @Override
    public void onError() {
        // The activity is reached through the delete listener's package-private field.
        outer.activity.loadingDialog.dismiss();
        ToastUtils.ToastMessage(outer.activity, outer.activity.getResources().getString(R.string.account_change_failed));
    }

    @Override
    public void onError(String msg) {
        outer.activity.loadingDialog.dismiss();
        ToastUtils.ToastMessage(outer.activity, msg);
    }

    @Override
    public void onSuccess() {
        // Success closes the loading dialog and finishes the activity.
        outer.activity.loadingDialog.dismiss();
        outer.activity.finish();
    }

    @Override
    public void updateMessage(String message) {
        outer.activity.loadingDialog.setMessage(message);
    }
}
