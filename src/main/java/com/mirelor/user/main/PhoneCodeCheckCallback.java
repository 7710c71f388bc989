/*
 * Reacts to a phone verification reply. On error it posts message 1 to the Handler and shows a
 * dialog. On a status "s" of -200, NetworkUtils.isNotChinese decides between two paths: a second
 * check through UserRequests.checkPhoneCode with the same bundle and handler, or opening screen
 * 2248 or 2240.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.module.UserActivityModule;

import org.json.JSONObject;

final class PhoneCodeCheckCallback implements DataCallback<JSONObject> {

    final Activity activity;
    final Bundle bundle;
    final Handler handler;

    PhoneCodeCheckCallback(Activity activity, Bundle bundle, Handler handler) {
        this.activity = activity;
        this.bundle = bundle;
        this.handler = handler;
    }

    @Override
    public void onError(String error) {
        // Message 1 is posted only on this error path; the success path posts message 2, and only
        // before the chained check.
        handler.sendEmptyMessage(1);

        DialogUtils.showDialogTips(activity, error);
    }

    @Override
    public void onSuccess(JSONObject response) {

        // A null response does nothing; no message is posted to the handler.
        if (response != null) {
            if (response.optInt("s") == -200) {

                if (!NetworkUtils.isNotChinese(activity)) {

                    String phoneCode = bundle.getString("phoneCode");

                    // An empty or missing phoneCode stops here with the user_pasd_isEmpty tip, and
                    // the request is not sent.
                    if (!StringUtils.isEmpty(phoneCode)) {
                        handler.sendEmptyMessage(2);

                        UserRequests.checkPhoneCode(activity, handler, bundle);
                    } else {
                        DialogUtils.showDialogTips(activity,
                                activity.getResources().getString(R.string.user_pasd_isEmpty));
                    }
                } else {
                    if (NetworkUtils.isNotChinese(activity)) {
                        UserActivityModule.getInstance(activity).showActivity(2248,
                                bundle);
                    } else {
                        UserActivityModule.getInstance(activity).showActivity(2240,
                                bundle);
                    }
                }

            } else {
                DialogUtils.showDialogTips(activity, response.optString("m"));
            }
        }
    }
}
