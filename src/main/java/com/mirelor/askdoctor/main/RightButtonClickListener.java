/*
 * Handles the confirming button of a dialog by passing the friend given at construction to
 * DoctorInformationActivity.deleteFriend.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.message.db.bean.ModelFriend;

/**
 * 解除绑定确认：删除该医生好友
 */
class RightButtonClickListener implements NetworkUtils.DialogButtonListener {
	final DoctorInformationActivity activity;
	final ModelFriend friend;

	RightButtonClickListener(DoctorInformationActivity activity, ModelFriend friend) {
		this.activity = activity;
		this.friend = friend;
	}

	@Override
	public void onRightButtonClick(View v) {
		activity.deleteFriend(friend);
	}
}
