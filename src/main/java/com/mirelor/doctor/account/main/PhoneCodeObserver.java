/*
 * Content observer for the reset-phone screen. Each change notification starts a new thread
 * running PhoneCodeFetchTask, which keeps the code read off the thread of the handler passed in.
 */
package com.mirelor.doctor.account.main;

import android.database.ContentObserver;
import android.os.Handler;

class PhoneCodeObserver extends ContentObserver {

    final DoctorAccountResetPhoneNumberActivity activity;

    PhoneCodeObserver(DoctorAccountResetPhoneNumberActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        new Thread(new PhoneCodeFetchTask(this)).start();
    }
}
