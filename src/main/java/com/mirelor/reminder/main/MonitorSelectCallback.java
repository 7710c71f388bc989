/*
 * Forwards the scheme index chosen in a MonitorSelectPopup to selectMonitorUpdate on the ReDetails
 * held by the click listener that created this callback.
 */
package com.mirelor.reminder.main;

import com.mirelor.reminder.views.MonitorSelectPopup;

/**
 * 血糖监测方案选择的回调方法
 */
class MonitorSelectCallback implements MonitorSelectPopup.MonitorSelectListener {

    final MonitorSelectClickListener parent;

    MonitorSelectCallback(MonitorSelectClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public void onMonitorSelect(int i) {
        parent.details.selectMonitorUpdate(i);
    }
}
