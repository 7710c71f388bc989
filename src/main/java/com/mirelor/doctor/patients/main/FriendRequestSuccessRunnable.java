/*
 * Posted by FriendRequestCallback.onSuccess with the text to show. It logs, shows that text as a
 * toast, then finishes the activity. The text is the server's m field whenever the status was not
 * -200.
 */
package com.mirelor.doctor.patients.main;

import android.util.Log;

import com.mirelor.common.utils.ToastUtils;

class FriendRequestSuccessRunnable implements Runnable{
    final FriendRequestCallback callback;
    final String message;

    FriendRequestSuccessRunnable(FriendRequestCallback callback, String message) {

        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Log.e(this.getClass().getSimpleName(), "------发送好友请求消息成功回调监听");
        //显示消息
        ToastUtils.ToastMessage(callback.activity, message);
        callback.activity.finish();

    }
}
