/*
 * Reacts to a login outcome reported by UserLoginManager for UserLoginActivity. Each outcome
 * except updateMessage first closes the loading dialog unless the activity is finishing. onError()
 * shows a not-registered tip whose OK goes through NotRegisteredOkListener, and onError(err) shows
 * err. onSuccess broadcasts the login, opens the main screen when no other useful activity is
 * open, and then finishes the login, register and forget screens.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.DialogUtils;

class LoginResultCallback implements UserLoginManager.LoginListener {

    final UserLoginActivity activity;

    LoginResultCallback(UserLoginActivity userLoginActivity) {
        activity = userLoginActivity;
    }

    @Override
    public void onError() {
        if (!activity.isFinishing())
            activity.loadingDialog.dismiss();
        DialogUtils.showDialogTips(activity.context,
                activity.context.getString(R.string.user_notregister_tips),
                new NotRegisteredOkListener(this));
    }

    @Override
    public void onError(String err) {
        if (!activity.isFinishing())
            activity.loadingDialog.dismiss();
        DialogUtils.showDialogTips(activity.context, err);

    }

    @Override
    public void onSuccess() {
        if (!activity.isFinishing())
            activity.loadingDialog.dismiss();

        // 发送界面广播
        UIBroadcastReceiver.sendBroadcast(activity.context, UIBroadcastReceiver.BROADCAST_ACTION_LOGIN, null);

        /*
         * 如果没有其他可用界面，启动Main
         */
        if (!AppManager.getAppManager().containUsefulActivity()) {
            Bundle bundle = new Bundle();
            // guard_login passes the activity's guardLogin flag on to the main screen.
            bundle.putBoolean("guard_login", activity.guardLogin);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing main activity and clears what
            // is above it, instead of stacking a new one.
            ModuleRouter.getInstance(activity.context).showActivity(
                    "main",
                    12000, bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        try {
            // A failure while finishing those screens is logged and not rethrown, so the success
            // handling still completes.
            AppManager.getAppManager().finishLoginRegisterForget();
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    @Override
    public void updateMessage(String msg) {
        // Unlike the other callbacks, this does not check isFinishing before touching the dialog.
        activity.loadingDialog.setMessage(msg);
    }
}
