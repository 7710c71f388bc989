/*
 * Result callback for ActivityRouteCallback. A server error is shown as a dialog on the parent's
 * context. Success opens screen 2248 or 2240 through UserActivityModule and passes the parent's
 * bundle along.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.module.UserActivityModule;

class ActivityRouteListener implements ResponseHandler.ResultCallback {

    final ActivityRouteCallback parent;

    ActivityRouteListener(ActivityRouteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int errorCode, String error) {
        DialogUtils.showDialogTips(parent.context, error);
    }

    @Override
    public void success(String content) {
        // The choice rests only on NetworkUtils.isNotChinese; the reply content is not read.
        if (NetworkUtils.isNotChinese(parent.context)) {
            UserActivityModule.getInstance(parent.context).showActivity(2248, parent.bundle);
        } else {
            UserActivityModule.getInstance(parent.context).showActivity(2240, parent.bundle);
        }
    }
}
