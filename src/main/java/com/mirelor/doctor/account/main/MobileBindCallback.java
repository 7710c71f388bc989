/*
 * Handles the network reply to the mobile-binding request on the reset-phone screen. Both paths
 * first call sendResetMessage; an error is then toasted, while a reply goes to ResponseHandler
 * with a MobileBindResultCallback.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class MobileBindCallback implements DataCallback<JSONObject> {

    final DoctorAccountResetPhoneNumberActivity activity;

    MobileBindCallback(DoctorAccountResetPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String m) {
        activity.sendResetMessage();
        ToastUtils.ToastMessage(activity.context,m);
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.sendResetMessage();
        ResponseHandler.requestComplete(data, new MobileBindResultCallback(this));
    }
}
