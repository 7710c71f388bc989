/*
 * Posted by FriendRequestCallback.onError to the screen's handler. When run it logs a fixed line
 * at error level and shows the error text as a toast on the RankingUser, on the handler's thread.
 */
package com.mirelor.rankinglist.main;

import android.util.Log;

import com.mirelor.common.utils.ToastUtils;

class FailureToastRunnable implements Runnable {
    final FriendRequestCallback callback;
    final String message;

    FailureToastRunnable(FriendRequestCallback callback, String message) {
        super();
        this.callback = callback;
        this.message = message;
    }

    public void run() {
        Log.e(getClass().getSimpleName(),
                "------\u53D1\u9001\u597D\u53CB\u8BF7\u6C42\u6D88\u606F\u5931\u8D25\u56DE\u8C03\u76D1\u542C");
        ToastUtils.ToastMessage(callback.rankingUser, message);
    }
}
