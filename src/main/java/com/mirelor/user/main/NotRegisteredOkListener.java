/*
 * OK handler for the not-registered tip raised by LoginResultCallback; it asks ModuleRouter to
 * open the screen with id 2202 using the login activity's context.
 */
package com.mirelor.user.main;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.DialogUtils;

class NotRegisteredOkListener implements DialogUtils.OkListener {

    final LoginResultCallback parent;

    NotRegisteredOkListener(LoginResultCallback loginResultCallback) {
        parent = loginResultCallback;
    }

    @Override
    public void okListener() {
        ModuleRouter.getInstance(parent.activity.context).showActivity(2202);
    }
}
