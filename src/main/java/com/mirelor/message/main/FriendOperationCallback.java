/*
 * Passes the result of a friend request back to the activity. Success and error are each posted to
 * the activity's handler as a runnable, so view updates run on the handler's thread rather than on
 * the thread that calls back.
 */
package com.mirelor.message.main;

import com.mirelor.common.net.client.DataCallback;

import org.json.JSONObject;

/**
 * 描述：把请求结果交给界面线程处理
 *
 */
class FriendOperationCallback implements DataCallback<JSONObject> {

    final MessageFriendOperationActivity activity;
    FriendOperationCallback(MessageFriendOperationActivity activity){
         this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.handler.post(new FriendAddSuccessRunnable(this,result));
    }

    @Override
    public void onError(String error) {
        // The error text is dropped; the fail runnable receives only this callback.
        activity.handler.post(new FriendAddFailRunnable(this));
    }
}
