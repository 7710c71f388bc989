/*
 * Shows a meeting's page in the inherited web view, taking the MeetingModel from the "bean" extra
 * and adding a share icon handled by ShareClickListener.
 */
package com.mirelor.doctor.meeting.main;

import android.os.Bundle;

import com.mirelor.doctor.R;
import com.mirelor.doctor.information.main.WebBaseActivity;
import com.mirelor.doctor.meeting.bean.MeetingModel;

/**
 * 会议详情页面
 */
public class DocMeetingActivity extends WebBaseActivity{

	MeetingModel meetingModel;
	private Bundle extras;
	private String fromSource;

	/**
	 * 初始化相关
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		// meetingModel is package-visible because ShareClickListener reads it to build the share
		// content.
		meetingModel = extras.getParcelable("bean"); 
		
		fromSource = extras.getString(DoctorMeetingFragment.FROM);
		
		// ItemClickListener puts the subject under FROM, so when that extra is present the fixed
		// meeting title is used.
		if(fromSource != null){
			//设置标题
			this.setTitle(R.string.doctor_meeting_title);
		} 
		 
		this.webView.loadUrl(meetingModel.getUrl());
		
		updateTitleBar();
	}
 
	public void updateTitleBar() {
		setRightIcon(R.string.icon_string_share, new ShareClickListener(this), true);
	}

}
