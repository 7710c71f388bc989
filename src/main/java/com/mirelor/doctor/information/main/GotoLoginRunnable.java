/*
 * Opens the screen routed as 2201 and finishes the bridge's activity. When the active user is not
 * a temporary one, it also sets the login-state-exception flag in AppSettings; JsBridge.gotoLogin
 * posts it to the UI handler.
 */
package com.mirelor.doctor.information.main;

import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.user.db.bean.User;

class GotoLoginRunnable implements Runnable {
    final WebBaseActivity.JsBridge bridge;

    GotoLoginRunnable(WebBaseActivity.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ModuleRouter.getInstance(bridge.context).showActivity(2201);
        bridge.activity.finish();

        User currentUser = ((AppContext) bridge.activity.getApplicationContext()).getActiveUser();
        if (!currentUser.isTemp()) {
            AppSettings.getInstance(bridge.activity).setLoginStateException(true);
        }
    }
}
