/*
 * Sends work events 5 and then 6 through SyncEvents. The second event carries the active user's
 * getSn() value, so an active user must exist.
 */
package com.mirelor.main.ui;

import com.mirelor.sync.SyncEvents;

class SendSyncEventsTask implements Runnable {
    final MainActivity activity;

    SendSyncEventsTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        SyncEvents.sendWorkEvent(activity, 5, null, null);

        SyncEvents.sendWorkEvent(activity, 6, activity.appContext.getActiveUser().getSn(), null);
    }
}
