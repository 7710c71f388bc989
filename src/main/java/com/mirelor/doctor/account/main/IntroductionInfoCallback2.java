/*
 * Receives the reply to fetching one user's introduction. Both paths first call
 * sendRefreshMessage; a transport error becomes a toast, and a reply is passed with an
 * IntroductionInfoResponseHandler to ResponseHandler.requestComplete.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

class IntroductionInfoCallback2 implements DataCallback<JSONObject> {
    final DoctorAccountIntroductionActivity activity;
    /**
     * The user whose sn keys the stored introduction; IntroductionInfoResponseHandler reads it
     * through this callback.
     */
    final User user;

    IntroductionInfoCallback2(DoctorAccountIntroductionActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onError(String err) {
        this.activity.sendRefreshMessage();
        ToastUtils.ToastMessage(this.activity.context, err);
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.activity.sendRefreshMessage();
        ResponseHandler.requestComplete(result, new IntroductionInfoResponseHandler(this));
    }
}
