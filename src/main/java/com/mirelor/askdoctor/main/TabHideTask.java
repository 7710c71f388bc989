/*
 * Runs on the UI thread after the delay. It hides the ask tab's red dot and stores
 * lastAskClickTime for the active user, so the dot stays hidden until a newer ask time arrives.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.common.settings.AppSettings;

class TabHideTask implements Runnable {

    final TabHideDelayTask task;

    TabHideTask(TabHideDelayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.tabListener.activity.askRedPoint.setVisibility(View.GONE);
        AppSettings.getInstance(task.tabListener.activity).setMyAskastClick(task.tabListener.activity.getActiveUserSn(), task.tabListener.activity.lastAskClickTime);
    }
}
