package com.mirelor.data.guess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 代测成功广播接收器: the test that the guess was made for is finished, so the notification goes
 * and the guess screen closes.
 */
class GuessCompleteReceiver extends BroadcastReceiver {

    private final GuessActivity activity;

    GuessCompleteReceiver(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.cancelNotification(context);
        activity.finish();
    }
}
