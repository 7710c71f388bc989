/*
 * Result callback for RegisterRequestCallback. Errors are shown as a dialog, with one exact server
 * message replaced by a localized string. Success opens the next registration screen only for the
 * "typeRegister" page, passing phoneNumber and typePage along.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;

class RegisterTypeCallback implements ResponseHandler.ResultCallback {

    final RegisterRequestCallback parent;

    RegisterTypeCallback(RegisterRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int errorCode, String error) {
        // Only the exact text 无效的邮箱 is replaced, and only when NetworkUtils.isNotChinese returns
        // true; all other errors are shown as received.
        if (error.equals("无效的邮箱")) {
            if (NetworkUtils.isNotChinese(parent.context)) {
                error = parent.context.getResources()
                        .getString(R.string.msg_login_email_error);
            }
        }
        DialogUtils.showDialogTips(parent.context, error);
    }

    @Override
    public void success(String content) {
        // For any other typePage, success does nothing.
        if (parent.typePage.equals("typeRegister")) {
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", parent.phoneNumber);
            bundle.putString("typePage", parent.typePage);

            // Screen 2203 opens when isNotChinese is false, and 2245 when it is true.
            if (!NetworkUtils.isNotChinese(parent.context)) {
                ModuleRouter.getInstance(parent.context).showActivity(2203,
                        bundle);
            } else {
                ModuleRouter.getInstance(parent.context).showActivity(2245,
                        bundle);
            }
        }
    }
}
