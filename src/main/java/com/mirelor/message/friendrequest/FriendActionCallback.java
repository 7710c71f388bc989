/*
 * Handles the server reply to a refusal of a recommended friend sent by
 * FriendActionExecutor.executeRefuseRecommand. Status -200 applies the action to local data
 * through the executor. Status -1108 or -1110 sends an ACTION_REPEAT message carrying the friend.
 * A network error shows a toast and closes the loading dialog.
 */
package com.mirelor.message.friendrequest;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.ModelFriend;

import org.json.JSONObject;

class FriendActionCallback implements DataCallback<JSONObject> {
    final FriendActionExecutor owner;
    final MessageAction action;
    final ModelFriend friend;

    FriendActionCallback(FriendActionExecutor executor, MessageAction action, ModelFriend item) {
        this.owner = executor;
        this.action = action;
        this.friend = item;
    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(owner.context, R.string.network_return_null);
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        // optInt returns 0 when "s" is missing, so such a reply matches no branch. Nothing is done
        // and the dialog stays open.
        if (-200 == result.optInt("s")) {
            owner.handleFriendAction(action, friend);
        } else if (-1108 == result.optInt("s") || -1110 == result.optInt("s")) {
            if (owner.handler != null) {
                owner.handler.obtainMessage(MessageAction.ACTION_REPEAT.getActionId(), friend).sendToTarget();
            }
        }
    }
}
