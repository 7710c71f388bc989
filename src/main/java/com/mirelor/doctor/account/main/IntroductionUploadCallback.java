/*
 * Receives the reply to saving the introduction. Both paths first call sendRefreshMessage; a
 * transport error becomes a toast, and a reply goes with an IntroductionUploadResponseHandler to
 * ResponseHandler.requestComplete, which saves locally and closes the screen on success.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class IntroductionUploadCallback implements DataCallback<JSONObject> {
    final DoctorAccountIntroductionActivity activity;

    IntroductionUploadCallback(DoctorAccountIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String err) {
        this.activity.sendRefreshMessage();
        ToastUtils.ToastMessage(this.activity.context, err);
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.activity.sendRefreshMessage();
        ResponseHandler.requestComplete(result, new IntroductionUploadResponseHandler(this));
    }
}
