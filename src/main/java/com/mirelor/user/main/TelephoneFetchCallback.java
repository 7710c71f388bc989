/*
 * Handles the reply that fetches a telephone number for the change-mobile screen. On status -200,
 * it caches the number from "d" in preferences, shows it, sets codeSending and moves to step 2.
 * Errors are ignored.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;

import org.json.JSONObject;

class TelephoneFetchCallback implements DataCallback<JSONObject> {
    final UserChangeMobile activity;

    TelephoneFetchCallback(UserChangeMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (null != json && json.optInt("s") == -200) {
            String phone = json.optString("d");
            activity.prefs.saveStringValue("telephone_number", phone);
            activity.codeSending = true;
            activity.dialPhoneText.setText(phone);
            activity.step = 2;
        }
    }

    @Override
    public void onError(String message) {
    }
}
