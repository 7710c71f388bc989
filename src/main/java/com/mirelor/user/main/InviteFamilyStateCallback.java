/*
 * Shows the current state of a family invitation from the server reply. An expired invitation gets
 * the not-connected icon, an expiry label and a disabled button; otherwise the state goes to the
 * activity's updateStatus.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class InviteFamilyStateCallback implements DataCallback<JSONObject> {

    final UserInviteFamilyActivity activity;

    InviteFamilyStateCallback(UserInviteFamilyActivity userInviteFamilyActivity) {
        activity = userInviteFamilyActivity;
    }

    @Override
    public void onError(String err) {
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            int errno = data.getInt("s");
            // Replies with any other s leave the screen unchanged.
            if (errno == -200) {
                JSONObject oData = data.getJSONObject("d");
                int state = oData.getInt("state");
                String invalidTime = oData.getString("expire_time");

                // expire_time is in seconds and is scaled to milliseconds for comparison with
                // currentTimeMillis, e.g. 100 becomes 100000; non-numeric text throws
                // NumberFormatException, which the JSONException catch does not cover.
                long invalid = Long.parseLong(invalidTime) * 1000;
                long now = System.currentTimeMillis();

                // At exactly the expiry instant the invitation already counts as expired.
                if (now >= invalid) {
                    activity.statusView.setImageDrawable(activity.getResources().getDrawable(R.drawable.more_message_center_icon_not_connect));
                    activity.actionButton.setText(activity.getString(R.string.expire));
                    activity.actionButton.setEnabled(false);
                } else {
                    activity.updateStatus(state);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
