/*
 * Receives the result of switching to a tapped account. Errors close the loading dialog and toast
 * a message. Success closes the dialog, may prompt the user to bind a phone, and then finishes the
 * screen.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

/**
 * 账户切换监听器
 */
class AccountSwitchListener implements UserLoginManager.LoginListener {
    private final AccountItemClickListener outer;
    private final User user;

    AccountSwitchListener(AccountItemClickListener outer, User user) {
        this.outer = outer;
        this.user = user;
    }

    @Override
    public void onError() {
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
        outer.activity.loadingDialog.dismiss();
        // The bind prompt is considered only for a non-temporary user whose stored SafeInfo exists
        // and has no mobile number, and only when NetworkUtils.isNotChinese returns false. With no
        // stored SafeInfo there is no prompt.
        if (user != null && !user.isTemp()) {
            SafeInfo safeInfo = UserDataManager.getInstance(outer.activity).getSafeInfoBySn(user.getSn());
            if (safeInfo != null && StringUtils.isEmpty(safeInfo.getMobile_number())) {
                if(!NetworkUtils.isNotChinese(outer.activity.getApplicationContext()))
                    outer.activity.showBindPrompt(user);
            }
        }
        // Finish runs on every success, whether or not the prompt was shown.
        outer.activity.finish();
    }

    @Override
    public void updateMessage(String message) {
        outer.activity.loadingDialog.setMessage(message);
    }
}
