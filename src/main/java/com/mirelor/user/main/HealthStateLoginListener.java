/*
 * Login listener for the sign-in that follows registration from UserSelectHealthState. Every error
 * and success path calls notifyRegistered. Success also broadcasts the login, flags the login as
 * coming from registration, opens the main module's screen 12000 and closes the login, register
 * and forgot screens.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;

import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;

/**
 * 健康状态登录监听
 */
class HealthStateLoginListener implements UserLoginManager.LoginListener {

    final UserSelectHealthState activity;

    HealthStateLoginListener (UserSelectHealthState activity) {
        this.activity = activity;
    }

    /**
     * Progress text is ignored.
     */
    @Override
    public void updateMessage(String msg) {
    }

    @Override
    public void onError() {
        activity.notifyRegistered();
    }

    @Override
    public void onError(String error) {
        activity.notifyRegistered();
    }

    @Override
    public void onSuccess() {
        activity.notifyRegistered();

        UIBroadcastReceiver.sendBroadcast(activity.activity,
                UIBroadcastReceiver.BROADCAST_ACTION_LOGIN, null);
        AppSettings.getInstance(activity.getApplicationContext()).setLoginFromRegister(true);

        Bundle bundle = new Bundle();
        // guard_login is passed as false. The CLEAR_TOP and SINGLE_TOP Intent flags ask Android to
        // reuse an existing instance of that screen and drop the activities above it.
        bundle.putBoolean("guard_login", false);
        ModuleRouter.getInstance(activity.activity).showActivity(
                "main", 12000, bundle,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // A failure while closing those screens is only logged, so the navigation already
            // started still stands.
            AppManager.getAppManager().finishLoginRegisterForget();
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }
}
