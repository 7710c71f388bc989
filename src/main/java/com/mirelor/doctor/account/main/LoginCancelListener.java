/*
 * When the login progress dialog is cancelled, asks the shared network client to cancel the
 * request registered under ApiPaths.login.
 */
package com.mirelor.doctor.account.main;

import android.content.DialogInterface;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.user.main.ApiPaths;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final DoctorAccountLoginActivity activity;

    LoginCancelListener(DoctorAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        NetClientProvider.getClient(this.activity.context).cancelRequest(ApiPaths.login);
    }
}
