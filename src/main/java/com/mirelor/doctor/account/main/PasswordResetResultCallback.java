/*
 * Final step of a password reset started from the register activity. On success it toasts that the
 * new password was sent to the phone and closes the activity. On error it toasts the message and
 * leaves the screen open.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class PasswordResetResultCallback implements ResponseHandler.ResultCallback{
    final PasswordResetCallback parent;

    PasswordResetResultCallback(PasswordResetCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int i, String s) {
        ToastUtils.ToastMessage(parent.activity.context,s);
    }

    @Override
    public void success(String s) {
        ToastUtils.ToastMessage(parent.activity.context,parent.activity.getString(R.string.user_new_password_send_to_phone));
        parent.activity.finish();
    }
}
