/*
 * Observes a content source for AccountSecurityInputCodeActivity and, on each change, starts an
 * SmsCodeReader2 on a new thread to look for a verification code.
 */
package com.mirelor.user.main;

import android.database.ContentObserver;
import android.os.Handler;

class SmsCodeObserver extends ContentObserver {
    final AccountSecurityInputCodeActivity activity;

    SmsCodeObserver(AccountSecurityInputCodeActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Each change starts its own thread, so a burst of changes can run several reads at once,
        // all kept off the handler thread.
        new Thread(new SmsCodeReader2(this)).start();
    }
}
