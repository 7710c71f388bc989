/*
 * When run, asks the stored client for the total unread count and hands the result to the stored
 * callback. The helper reference is kept but not used here.
 */
package com.mirelor.third.im;

import io.rong.imlib.RongIMClient;

class UnreadCountRunnable implements Runnable{
    final RongCloudHelper manager;
    final RongIMClient client;
    final RongCloudHelper.LoggingResultCallback callback;
    UnreadCountRunnable(RongCloudHelper manager,RongIMClient client,RongCloudHelper.LoggingResultCallback callback){
        this.manager=manager;
        this.client=client;
        this.callback=callback;
    }

    @Override
    public void run() {
        this.client.getTotalUnreadCount(callback);
    }
}
