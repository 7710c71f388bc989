/*
 * My-questions click handler. A temporary user gets only the login dialog. A signed-in user has
 * the red point cleared and the stored last-click time raised to activity.timestamp. An analytics
 * event is then sent, and the router is asked for screen 10001.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的提问点击监听器
 */
class MyQuestionClickListener implements View.OnClickListener {
	
	final AskDoctorMainActivity activity;
	
	MyQuestionClickListener(AskDoctorMainActivity activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		if (activity.isTempUser()) {
			NetworkUtils.showLoginDialog(activity,  activity.getResources().getString(
					R.string.ask_doctor_reply_tips));
		} else {
			activity.setRightIconShowRedPoint(false);
			// The stored time only moves forward: if the value saved for this user is already at
			// or past timestamp, it is left as is.
			if (activity.timestamp > AppSettings.getInstance(activity).getMyQuestionLastClick(activity.getUserSn())) {
				AppSettings.getInstance(activity).setMyQuestionLastClick(activity.getUserSn(), activity.timestamp);
			}
			MobclickAgent.onEvent(activity.getBaseContext(), "c59");//我的提问点击事件的统计
			AskDoctorRouter.getInstance(activity.getBaseContext()).showActivity(
					10001);
		}
	}
	
}
