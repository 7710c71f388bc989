/*
 * Holds the Handler, page type, phone number and Context for a registration request. Both outcomes
 * post message 1 first. An error shows a dialog, and a reply goes to
 * ResponseHandler.requestComplete with a RegisterTypeCallback that reads these fields.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Handler;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.DialogUtils;

import org.json.JSONObject;

final class RegisterRequestCallback implements DataCallback<JSONObject> {

    final Handler handler;
    /**
     * RegisterTypeCallback uses typePage to decide whether success navigates at all.
     */
    final String typePage;
    final String phoneNumber;
    final Context context;

    RegisterRequestCallback(Handler handler, String typePage, String phoneNumber, Context context) {
        this.handler = handler;
        this.typePage = typePage;
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    @Override
    public void onError(String error) {
        handler.obtainMessage(1).sendToTarget();

        DialogUtils.showDialogTips(context, error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        handler.obtainMessage(1).sendToTarget();

        ResponseHandler.requestComplete(response, new RegisterTypeCallback(this));
    }
}
