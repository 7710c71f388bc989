/*
 * Forwards the type chosen in the monitor type popup to the activity held by the click listener
 * that opened it, through its selectMonitorUpdate method.
 */
package com.mirelor.reminder.main;

import com.mirelor.reminder.views.MonitorSelectPopup;

final class MonitorSelectCallback2 implements MonitorSelectPopup.MonitorSelectListener {
	private final MonitorSelectClickListener2 clickListener;

	/**
	 * @param clickListener 打开选择窗口的点击事件
	 */
	MonitorSelectCallback2(MonitorSelectClickListener2 clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onMonitorSelect(int type) {
		clickListener.activity.selectMonitorUpdate(type);
	}
}
