/*
 * Runnable that reports a failed friend request: it logs an error and shows the failure string as
 * a toast on the activity held by the owning FriendOperationCallback.
 */
package com.mirelor.message.main;

import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 描述：发送好友请求消息的错误监听内部接口
 *
 */

class FriendAddFailRunnable implements Runnable{
    final FriendOperationCallback owner;

    FriendAddFailRunnable(FriendOperationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.e(this.getClass().getSimpleName(),"------发送好友请求消息失败回调监听");
        ToastUtils.ToastMessage(owner.activity, R.string.message_friend_request_error);
    }
}
