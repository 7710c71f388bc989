/*
 * A delayed task that initTabs posts one second after initialising the message client. It connects
 * the client with the active user's sn, read through the activity's context field.
 */
package com.mirelor.doctor.main.ui;

import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClientProvider;

class ConnectRunnable implements Runnable {
    final DoctorMainActivity activity;

    ConnectRunnable(DoctorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MessageClientProvider.getClient(activity).connect(((AppContext) activity.context).getActiveUser().getSn());
    }
}
