/*
 * Handles the answer to a friend request sent from a RankingUser. On success it broadcasts the
 * add-friend success action and finishes the screen, unless "m" equals one fixed text. Both
 * outcomes post a toast runnable to the screen's handler.
 */
package com.mirelor.rankinglist.main;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.net.client.DataCallback;

import org.json.JSONObject;

class FriendRequestCallback implements DataCallback<JSONObject> {
    final RankingUser rankingUser;

    FriendRequestCallback(RankingUser user) {
        super();
        rankingUser = user;
    }

    @Override
    public void onError(String error) {
        rankingUser.handler.post(new FailureToastRunnable(this, error));
    }

    @Override
    public void onSuccess(JSONObject response) {
        // optString gives "" for a missing "m", which differs from the fixed text, so that case
        // takes the broadcast path.
        String message = response.optString("m");
        if (!"\u8BE5\u60A3\u8005\u5DF2\u7ECF\u6709\u4E13\u5C5E\u533B\u751F".equals(message)) {
            UIBroadcastReceiver.sendBroadcast(rankingUser.cachedAppContext, UIBroadcastReceiver.BROADCAST_ACTION_REQUEST_ADD_FRIEND_SUCCESS, null);
            rankingUser.finish();
        }
        rankingUser.handler.post(new SuccessToastRunnable(this, message));
    }
}
