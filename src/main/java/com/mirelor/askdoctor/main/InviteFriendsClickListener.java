/*
 * Invite-friends click handler. With a network connection it records an analytics event and asks
 * AskDoctorRouter to show screen 10006. Without one it shows only a network-error toast and
 * navigates nowhere.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请好友点击监听器
 */
class InviteFriendsClickListener implements View.OnClickListener {
	
	final AskDoctorMainActivity activity;
	
	InviteFriendsClickListener(AskDoctorMainActivity activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkConnected(activity)) {
			MobclickAgent.onEvent(activity.getBaseContext(), "c57");
			AskDoctorRouter.getInstance(activity.getBaseContext())
					.showActivity(10006);
		} else {
			ToastUtils.ToastMessage(activity,
					activity.getString(R.string.invitefriends_computer_exception));
		}
	}
	
}
