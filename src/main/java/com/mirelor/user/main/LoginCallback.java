/*
 * Login listener for the check-code screen. Each of the three outcome methods first sends message
 * 1 to the activity's UI handler. Only success goes further: it opens main module screen 12000
 * with guard_login set to false, then closes the login, register and forgot-password screens.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.ui.activities.AppManager;

class LoginCallback implements UserLoginManager.LoginListener {
    final UserCheckCodeActivity activity;

    LoginCallback(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        activity.uiHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onSuccess() {
        activity.uiHandler.obtainMessage(1).sendToTarget();
        Bundle bundle = new Bundle();
        bundle.putBoolean("guard_login", false);

        // SINGLE_TOP combined with CLEAR_TOP reuses an existing main screen and clears the
        // activities above it, instead of stacking a new copy.
        ModuleRouter.getInstance(activity.activity).showActivity("main", 12000, bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            AppManager.getAppManager().finishLoginRegisterForget();
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    @Override
    public void onError(String message) {
        activity.uiHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void updateMessage(String message) {
        activity.loadingDialog.setMessage(message);
    }
}
