/*
 * Observer on the SMS content store. Each change notification starts a new thread running
 * SmsCodeReader, so the read happens off the observer's handler thread.
 */
package com.mirelor.user.main;

import android.database.ContentObserver;
import android.os.Handler;

class SmsContentObserver extends ContentObserver {
    final UserChangeMobile activity;

    SmsContentObserver(UserChangeMobile activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Thread thread = new Thread(new SmsCodeReader(this));
        thread.start();
    }
}
