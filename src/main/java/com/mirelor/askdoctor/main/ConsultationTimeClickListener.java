/*
 * Click handler on the consultation-time screen that asks the activity to fetch the schedule
 * again, whichever view was clicked.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

/**
 * 问诊点击事件
 */
class ConsultationTimeClickListener implements View.OnClickListener {
	
	final ConsultationTimeActivity activity;
	
	ConsultationTimeClickListener(ConsultationTimeActivity activity) {this.activity = activity;}
	
	@Override
	public void onClick(View arg0) {
		activity.fetchSchedule();
	}
	
}
