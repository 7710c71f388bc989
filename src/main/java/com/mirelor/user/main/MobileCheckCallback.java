/*
 * Handles the reply to the mobile number check that comes before a code is sent. On status "s"
 * -200, the step picks the next request: step 3 asks for a voice code, and any other step asks for
 * a bind code. Other statuses and network errors call sendDismissMessage and show the message as a
 * toast.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class MobileCheckCallback implements DataCallback<JSONObject> {
    final UserChangeMobile activity;

    MobileCheckCallback(UserChangeMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (null != json) {
            int status = json.optInt("s");
            if (status == -200) {
                if (activity.step == 3) {
                    activity.requestVoiceCode();
                } else {
                    activity.requestBindCode();
                }
            } else {
                activity.sendDismissMessage();
                ToastUtils.ToastMessage(activity.appContext, json.optString("m"));
            }
        }
    }

    @Override
    public void onError(String message) {
        activity.sendDismissMessage();
        ToastUtils.ToastMessage(activity.appContext, message);
    }
}
