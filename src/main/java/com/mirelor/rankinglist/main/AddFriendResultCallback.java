/*
 * Handles the server's answer to an add-friend request sent from a RankingUser screen. When "s" is
 * -200 it closes the screen, shows a fixed text and broadcasts the add-friend success action with
 * a "from_king" flag. Any other value shows the "m" text, or a fixed fallback text, as a toast. A
 * transport error toasts the error text.
 */
package com.mirelor.rankinglist.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendResultCallback implements DataCallback<JSONObject> {
    final RankingUser rankingUser;

    AddFriendResultCallback(RankingUser user) {
        super();
        rankingUser = user;

    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(rankingUser, error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // optInt gives 0 when "s" is missing, so a missing field takes the failure branch.
        if (response.optInt("s") == -200) {
            rankingUser.finish();
            ToastUtils.ToastMessage(rankingUser, "\u6DFB\u52A0\u6210\u529F");
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_king", true);
            UIBroadcastReceiver.sendBroadcast(rankingUser.cachedAppContext, UIBroadcastReceiver.BROADCAST_ACTION_REQUEST_ADD_FRIEND_SUCCESS, bundle);
        } else {
            try {
                // getString throws when "m" is absent, so then no toast appears and only the stack
                // trace is printed.
                String message = response.getString("m");
                if (TextUtils.isEmpty(message))
                    message = "\u6DFB\u52A0\u5931\u8D25";
                ToastUtils.ToastMessage(rankingUser, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
