/*
 * Checks the reply to the phone-code request. A status "s" of -200 triggers sendMobileCode; any
 * other status calls sendResetMessage and toasts the "m" message, and a network error does the
 * same with the error text.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class PhoneCodeCallback implements DataCallback<JSONObject> {

    final DoctorAccountResetPhoneNumberActivity activity;

    PhoneCodeCallback(DoctorAccountResetPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String m) {
        activity.sendResetMessage();
        ToastUtils.ToastMessage(activity.context, m);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null reply is ignored, and sendResetMessage is not called.
        if (data != null) {
            // status -200 means the request succeeded
            if (data.optInt("s") == -200) {
                activity.sendMobileCode();
            } else {
                activity.sendResetMessage();
                ToastUtils.ToastMessage(activity.context, data.optString("m"));
            }
        }
    }
}
