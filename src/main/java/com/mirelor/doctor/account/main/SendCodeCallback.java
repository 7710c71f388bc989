/*
 * Handles the reply to the register screen's send-code request. A status "s" of -200 toasts that
 * the code was sent and posts message 3, which RegisterMessageHandler turns into a disabled button
 * and a running countdown. Other statuses and network errors only toast.
 */
package com.mirelor.doctor.account.main;

import android.os.Message;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import org.json.JSONObject;

class SendCodeCallback implements DataCallback<JSONObject> {

    final DoctorAccountRegisterActivity activity;

    SendCodeCallback(DoctorAccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String m) {
        ToastUtils.ToastMessage(activity.context,m);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // status -200 means the request succeeded
        if(data.optInt("s")== -200){
            ToastUtils.ToastMessage(activity.context,activity.getResources().getString(R.string.phone_check_code_hav_send));
            // The button change goes through the handler, so RegisterMessageHandler makes it on
            // the handler's thread rather than in this callback.
            Message msg = activity.handler.obtainMessage();
            msg.what = 3;
            activity.handler.sendMessage(msg);
        }else{
            String m = data.optString("m");
            ToastUtils.ToastMessage(activity.context,m);
        }
    }
}
