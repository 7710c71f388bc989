/*
 * Handles the reply that fetches a telephone number for the check-code screen. On status -200, the
 * number in "d" is cached in preferences under telephone_number, phoneRevealed is set, and the
 * number is shown. Errors are ignored.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;

import org.json.JSONObject;

class PhoneFetchCallback implements DataCallback<JSONObject> {
    final UserCheckCodeActivity activity;

    PhoneFetchCallback(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (null != json && json.optInt("s") == -200) {
            String phone = json.optString("d");
            activity.preferences.saveStringValue("telephone_number", phone);
            activity.phoneRevealed = true;
            activity.dialPhoneText.setText(phone);
        }
    }

    @Override
    public void onError(String message) {
    }
}
