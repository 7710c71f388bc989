/*
 * Handles the confirm button of the delete-account prompt. Deleting the active user first switches
 * to a temporary user, then logs in as the first remaining stored user, or opens route 2201 when
 * none remain. Deleting an inactive user only removes it and refreshes the list.
 */
package com.mirelor.user.main;

import android.util.Log;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.app.ModuleRouter;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;

import java.util.ArrayList;

/**
 * 确认删除账户监听器
 */
class AccountDeleteConfirmListener implements NetworkUtils.DialogButtonListener {
    /**
     * Package-private so AccountSwitchFallbackListener can reach the activity's loading dialog and
     * finish it.
     */
    final UserChangAccount activity;
    private final User user;

    AccountDeleteConfirmListener(UserChangAccount activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onRightButtonClick(View v) {
        if (user.isActived()) {
            AppManager.getAppManager().finishActivity(UserChangAccount.class);
            activity.useTempUser();
            activity.deleteAccount(user);
            // The list is read after the deletion, so index 0 is a remaining user and not the
            // deleted one.
            ArrayList<User> list = (ArrayList<User>) activity.userManager.getAllUsers();
            if (list.size() > 0) {
                if(activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                    String msg = activity.getResources().getString(R.string.logining, list.get(0).getName());
                    activity.loadingDialog.show(activity, msg, false);
                    Log.e("ddddd", list.get(0).getName() + "");
                }
                UserHelper.switchLoginUser(activity, list.get(0).getSn(), new AccountSwitchFallbackListener(this));
            } else {
                ModuleRouter.getInstance(activity).showActivity(2201);
            }
        } else {
            activity.deleteAccount(user);
            activity.refreshAccountList();
        }
    }
}
