/*
 * Main-thread handler for ReminderMainActivity: message code 0 shows the guide popup and any other
 * code is ignored; onCreate posts code 0 one second late.
 */
package com.mirelor.reminder.main;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final ReminderMainActivity activity;

    MainHandler(ReminderMainActivity reminderMainActivity) {
        this.activity = reminderMainActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.showGuidePopup();
                break;
        }
    }
}
