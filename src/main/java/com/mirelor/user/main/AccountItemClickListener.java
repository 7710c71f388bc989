/*
 * Handles taps on the account list. With a network connection, tapping an inactive user shows a
 * loading dialog and starts a login switch to that user's sn, reported to AccountSwitchListener.
 * Without a connection it shows a not-connected toast.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;
import com.mirelor.user.main.view.AccountListView;

/**
 * 账户列表项点击监听器
 */
class AccountItemClickListener implements AccountListView.OnItemClickListener {
    /**
     * Package-private so AccountSwitchListener can reach the activity through this listener.
     */
    final UserChangAccount activity;

    AccountItemClickListener(UserChangAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object object) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            User user = (User) object;
            // Tapping the user that is already active does nothing.
            if (!user.isActived()) {
                if(activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                    String msg = activity.getResources().getString(R.string.logining, user.getName());
                    activity.loadingDialog.show(activity, msg, false);
                }
                UserHelper.switchLoginUser(activity, user.getSn(), new AccountSwitchListener(this, user));
            }
        } else {
            ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.network_not_connected_tips));
        }
    }
}
