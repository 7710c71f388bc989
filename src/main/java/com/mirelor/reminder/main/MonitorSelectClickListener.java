/*
 * Shows the monitoring scheme popup below the method select button of a ReDetails screen. The
 * popup is built on the first click and kept in the screen's monitorView field, so later clicks
 * reuse it. Each click also records an analytics event.
 */
package com.mirelor.reminder.main;

import android.view.View;

import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.reminder.views.MonitorSelectPopup;
import com.umeng.analytics.MobclickAgent;

/**
 * 点击，弹出血糖监测方案选择框
 */
class MonitorSelectClickListener implements View.OnClickListener {

    final ReDetails details;

    MonitorSelectClickListener(ReDetails reDetails) {
        this.details = reDetails;
    }

    @Override
    public void onClick(View view) {
        if (details.monitorView == null) {
            details.monitorView = new MonitorSelectPopup(details.getBaseContext());
            details.monitorView.setMonitorSelectListener(new MonitorSelectCallback(this));
        }
        // A popup that is already showing is dismissed and then shown again at the same anchor;
        // nothing is shown once the screen is finishing.
        if (details.monitorView.isShowing() && !details.isFinishing()) {
            details.monitorView.dismiss();
        }
        if (!details.isFinishing()) {
            details.monitorView.showAsDropDown(details.methodSelectButton, details.methodIndex);
        }
        MobclickAgent.onEvent(details, AnalyticsEvents.MANAGER_PLAN);
    }
}
