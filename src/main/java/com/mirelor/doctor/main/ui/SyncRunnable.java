/*
 * Sends sync event 4 for the active user with both flags false, four seconds after a from_king
 * add-friend success.
 */
package com.mirelor.doctor.main.ui;

import com.mirelor.app.AppContext;
import com.mirelor.sync.SyncEvents;

class SyncRunnable implements Runnable {
    final DoctorMainActivity activity;

    SyncRunnable(DoctorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SyncEvents.sendSyncEvent(activity, 4, ((AppContext) activity.getApplication()).getActiveUser().getSn(), false, false);
    }
}
