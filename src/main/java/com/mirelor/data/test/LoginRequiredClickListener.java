/*
 * Guards a feature on the test result screen behind both a network connection and a real account.
 * Visitors are shown a login prompt; signed-in users get an analytics event and are routed to the
 * page-viewer destination.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

class LoginRequiredClickListener implements View.OnClickListener {

    private final TestResultActivity activity;

    LoginRequiredClickListener(TestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check runs before the account check, so offline visitors see the network toast
        // rather than the login dialog.
        if (!NetworkUtils.isNetworkConnected(activity)) {//没有网络
            ToastUtils.showToast(activity, R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
            return;
        }
        // Expects the app context to hold an active user, since getActiveUser() is called without
        // a null check.
        if (activity.appContext.getActiveUser().isTemp()) {//游客则提示登录
            NetworkUtils.showLoginDialog(activity, activity.getResources().getString(R.string.user_xing_free_context));
        } else {
            MobclickAgent.onEvent(activity.getBaseContext(), "c3121");
            // Same route id as the rules page, but opened without a bundle.
            ModuleRouter.getInstance(activity).showActivity(12004);
        }
    }
}
