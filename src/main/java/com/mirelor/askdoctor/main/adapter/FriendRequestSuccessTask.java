/*
 * Posted by AddFriendCallback after a friend-request reply. On the adapter's handler thread it
 * logs the event at error level and toasts the reply's message text, which may be empty.
 */
package com.mirelor.askdoctor.main.adapter;

import android.util.Log;

import com.mirelor.common.utils.ToastUtils;

class FriendRequestSuccessTask implements Runnable {

    final AddFriendCallback parent;
    final String message;

    FriendRequestSuccessTask(AddFriendCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        Log.e(getClass().getSimpleName() , "------发送好友请求消息成功回调监听");
        ToastUtils.ToastMessage(parent.adapter.context, message);
    }
}
