/*
 * Runnable that marks its activity inactive and, when AppManager finds no registered activity
 * still active, sends work event 3 for that activity.
 */
package com.mirelor.common.ui.activities;

import com.mirelor.sync.SyncEvents;

class ActiveResetRunnable implements Runnable
{

    final BaseBaseActivity controller;

    ActiveResetRunnable(BaseBaseActivity activity)
    {
        controller = activity;
    }

    @Override
    public void run()
    {
        controller.active = false;
        if (AppManager.getAppManager().isRunBackground()) {
        	SyncEvents.sendWorkEvent(controller, 3, null, null);
        }
    }
}
