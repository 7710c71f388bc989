/*
 * Handles clicks on the monitor type button. On the first click it builds the type popup and
 * stores it on the activity, so later clicks reuse the same popup. A popup that is already showing
 * is closed, and the popup is then shown below the button with the activity's current method
 * preselected. Each click also records an analytics event.
 */
package com.mirelor.reminder.main;

import android.view.View;

import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.reminder.views.MonitorSelectPopup;
import com.umeng.analytics.MobclickAgent;

/**
 * 测试类型按钮的点击事件，弹出测试类型选择窗口
 */
final class MonitorSelectClickListener2 implements View.OnClickListener {
	final ReminderMainActivity activity;

	/**
	 * @param activity 所属的提醒主界面
	 */
	MonitorSelectClickListener2(ReminderMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 首次点击时创建测试类型选择窗口
		if (activity.monitorSelectPopup == null) {
			activity.monitorSelectPopup = new MonitorSelectPopup(activity.getBaseContext());
			activity.monitorSelectPopup.setMonitorSelectListener(new MonitorSelectCallback2(this));
		}
		if(activity.monitorSelectPopup.isShowing()){
			if(!activity.isFinishing()){
				activity.monitorSelectPopup.dismiss();
			}
		}
		// Nothing is shown once the activity is finishing, because its window is going away.
		if(!activity.isFinishing()){
			activity.monitorSelectPopup.showAsDropDown(activity.monitorTypeButton, activity.currentMonitorMethod);
		}

		MobclickAgent.onEvent(activity, AnalyticsEvents.MANAGER_PLAN);

	}
}
