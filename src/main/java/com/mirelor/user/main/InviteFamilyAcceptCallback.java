/*
 * Handles the server reply to accepting a family invitation in UserInviteFamilyActivity. On the
 * success code, the action button is locked and greyed and the status icon switches to connected.
 * The inviter is also written to the local friend store as a family friend of the active user. The
 * reply's m text is shown in both cases.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class InviteFamilyAcceptCallback implements DataCallback<JSONObject> {

    final UserInviteFamilyActivity activity;

    InviteFamilyAcceptCallback(UserInviteFamilyActivity userInviteFamilyActivity) {
        activity = userInviteFamilyActivity;
    }

    @Override
    public void onError(String err) {
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            // Only s == -200 is accepted; the button is locked, showing agree. Any other reply
            // only shows its "m".
            if (data.optInt("s") != -200) {
                ToastUtils.ToastMessage(activity, data.getString("m"));
                return;
            }
            // setEnabled(false) prevents a second accept, and setSelected(true) switches the
            // button to its selected look.
            activity.actionButton.setEnabled(false);
            activity.actionButton.setText(activity.getString(R.string.agree));
            activity.actionButton.setTextColor(activity.getResources().getColor(R.color.RGB_E6E9ED));
            activity.actionButton.setSelected(true);

            activity.statusView.setImageDrawable(activity.getResources().getDrawable(R.drawable.more_message_center_icon_connect));
            // An active user must be present here, because its sn becomes the friend's uid below.
            User user = ((AppContext) activity.getApplicationContext()).getActiveUser();

            // The FriendManager instance is stored in the activity's messageDb field and then used
            // for the write.
            activity.messageDb = FriendManager.getInstance(activity.getApplicationContext());

            // The record pairs inviterName and friendSn with the active user and marks it as both
            // family and friend.
            ModelFriend friend = new ModelFriend();
            friend.setName(activity.inviterName);
            friend.setDid(activity.friendSn);
            friend.setUid(user.getSn());
            friend.setFriendType(FriendType.FRIEND);
            friend.setIsFamily(true);
            friend.setIsFriend(true);
            activity.messageDb.updateFriend(friend);

            String message = data.getString("m");
            ToastUtils.ToastMessage(activity, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
