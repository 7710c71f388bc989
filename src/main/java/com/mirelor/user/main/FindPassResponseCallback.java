/*
 * Handles the find-password request result. Progress is dismissed first on both paths. A status of
 * -200 switches the screen to its finished state, and any other status shows the server message as
 * a toast.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FindPassResponseCallback implements DataCallback<JSONObject>{
    final ENUserFindPassActivity activity;

    FindPassResponseCallback(ENUserFindPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        activity.dismissProgress();
        ToastUtils.ToastMessage(activity,error);
    }

    @Override
    public void onSuccess(JSONObject object) {
        activity.dismissProgress();
        try {
            // Both keys use throwing getters, so a missing "s" or "m" skips the UI update and only
            // prints the stack trace.
            int status = object.getInt("s");
            String msg = object.getString("m");
            if (status == -200) {
                // On -200 the account field is hidden, the tip text is shown and the button is
                // relabelled with the finish string.
                activity.accountInput.setVisibility(View.GONE);
                activity.tipText.setVisibility(View.VISIBLE);
                activity.registerButton.setText(activity.getString(R.string.finish));
            } else {
                ToastUtils.ToastMessage(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
