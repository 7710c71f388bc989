/*
 * After registration succeeds, opens activity 18203 with a bundle holding the mobile number, with
 * whitespace removed, and the entered verification code. An error only toasts, and this screen
 * stays open.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

class RegisterResultCallback implements com.mirelor.common.net.client.ResponseHandler.ResultCallback{

    final RegisterCallback parent;

    RegisterResultCallback(RegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int i, String s) {
        ToastUtils.ToastMessage(parent.activity.context,s);
    }

    @Override
    public void success(String s) {
        Bundle bundle = new Bundle();
        // The pattern "\\s*" removes all whitespace, e.g. "12 34 56" becomes "123456".
        bundle.putString("mobile", parent.activity.phoneInput.getText().replaceAll("\\s*", ""));
        bundle.putString("code",parent.activity.checkCodeInput.getText().toString());
        DoctorAccountActivityRegistry.getInstance(parent.activity.context).showActivity(18203, bundle);
    }
}
