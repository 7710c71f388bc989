/*
 * Result handler for the gesture-reset reply parsed by ResponseHandler. On success it turns off
 * the gesture password switch, notifies the fragment's callback if one is set, and opens screen
 * 18215 with gesture_type 242. On error it only shows the message.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

class GestureResetResultCallback implements ResponseHandler.ResultCallback {

    final GestureVerifyRequestCallback parent;

    GestureResetResultCallback(GestureVerifyRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int code, String msg) {
        ToastUtils.ToastMessage(parent.fragment.context, msg);
    }

    @Override
    public void success(String data) {
        AppSettings.getInstance(parent.fragment.context).setSwitchGesturePasswordFlag(false);
        // callback is optional, and the registry screen opens even when it is null.
        if(parent.fragment.callback != null){
            parent.fragment.callback.onSuccess();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("gesture_type", 242);
        DoctorAccountActivityRegistry.getInstance(parent.fragment.context).showActivity(18215, bundle);
    }
}
