/*
 * Click handler on the doctor-information page that opens the unbind popup, but only once
 * doctorData is loaded; before that a click does nothing.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

/**
 * 医生信息点击事件
 */
class DoctorInformationClickListener implements View.OnClickListener{
	
	final DoctorInformationActivity activity;
	
	DoctorInformationClickListener(DoctorInformationActivity activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		if (null != activity.doctorData) {
			activity.showUnbindPopup();
		}
	}
	
}
