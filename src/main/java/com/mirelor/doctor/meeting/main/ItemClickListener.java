/*
 * Handles a tap on a meeting row. It records an analytics event, marks the meeting read for an
 * active user, and opens DocMeetingActivity. The meeting goes in as a Parcelable under "bean",
 * with its subject under FROM.
 */
package com.mirelor.doctor.meeting.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

/**
 * 监听会议列表点击事件
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final DoctorMeetingFragment fragment;
	
	ItemClickListener(DoctorMeetingFragment fragment){
		
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//友盟事件统计
		MobclickAgent.onEvent(fragment.getActivity(), EventKeys.MEETINGARTICLE);
		
		// The item is resolved through the list's adapter, which ends in MeetingAdapter.getItem
		// and its one-row shift when a carousel header is present.
		MeetingModel meetingModel = (MeetingModel) parent.getItemAtPosition(position);
		
		AppContext appContext = (AppContext)fragment.getActivity().getApplicationContext();
		User user = appContext.getActiveUser();
		// Read state is keyed by meeting id and user serial number, the same key MeetingAdapter
		// checks when choosing the red prefix.
		if(user != null && user.isActived()){
			//设置为已读
			AppSettings.getInstance(fragment.getActivity()).setMeetingIsRead(meetingModel.getId(), user.getSn(), true);
		}
				
		Intent intent = new Intent(fragment.getActivity(), DocMeetingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("bean", meetingModel);
		bundle.putString(DoctorMeetingFragment.FROM, meetingModel.getSubject());
		intent.putExtras(bundle);
		// Started for a result with request code 20; when the user returns, the fragment's
		// onResume redraws the rows so the new read state shows.
		fragment.startActivityForResult(intent, 20);
	}
	
}
