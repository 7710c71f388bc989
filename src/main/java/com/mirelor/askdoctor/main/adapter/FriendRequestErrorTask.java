/*
 * Posted by AddFriendCallback when a friend request fails. It runs on the adapter's handler
 * thread, logs the failure and toasts a fixed error string, without using the network message.
 */
package com.mirelor.askdoctor.main.adapter;

import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

class FriendRequestErrorTask implements Runnable {

    final AddFriendCallback parent;

    FriendRequestErrorTask(AddFriendCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Log.e(getClass().getSimpleName() , "------发送好友请求消息失败回调监听");
        ToastUtils.ToastMessage(parent.adapter.context,R.string.message_friend_request_error);
    }
}
