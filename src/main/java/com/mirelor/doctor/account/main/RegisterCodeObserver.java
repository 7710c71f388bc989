/*
 * Content observer for the register screen. Each change notification starts a new thread running
 * RegisterCodeFetchTask, which keeps the code lookup off the thread of the handler passed in.
 */
package com.mirelor.doctor.account.main;

import android.database.ContentObserver;
import android.os.Handler;

class RegisterCodeObserver extends ContentObserver{

    final DoctorAccountRegisterActivity activity;

    RegisterCodeObserver(DoctorAccountRegisterActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        new Thread(new RegisterCodeFetchTask(this)).start();
    }
}
