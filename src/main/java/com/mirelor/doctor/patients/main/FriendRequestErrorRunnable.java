/*
 * Posted by FriendRequestCallback.onError. It logs the failure and shows the request-error toast.
 * The activity stays open, whereas the success runnable finishes it.
 */
package com.mirelor.doctor.patients.main;

import android.util.Log;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class FriendRequestErrorRunnable implements Runnable{
    final FriendRequestCallback callback;

    FriendRequestErrorRunnable(FriendRequestCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {
        Log.e(this.getClass().getSimpleName(), "------发送好友请求消息失败回调监听");
        ToastUtils.ToastMessage(callback.activity, R.string.message_friend_request_error);
    }
}
