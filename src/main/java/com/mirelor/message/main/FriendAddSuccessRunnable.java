/*
 * Runnable run after a friend request is sent: it logs, toasts the message text from the server
 * response, then closes the owner's activity.
 */
package com.mirelor.message.main;

import android.util.Log;

import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 描述：发送好友请求消息的成功监听内部接口
 *
 */

class FriendAddSuccessRunnable implements Runnable{
    final FriendOperationCallback owner;
    final JSONObject response;

    FriendAddSuccessRunnable(FriendOperationCallback owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        Log.e(this.getClass().getSimpleName(),"------发送好友请求消息成功回调监听");
        // optString gives an empty string rather than null when the response has no "m" key.
        ToastUtils.ToastMessage(owner.activity, response.optString("m"));
        owner.activity.finish();
    }
}
