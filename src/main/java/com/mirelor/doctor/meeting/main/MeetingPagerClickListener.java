/*
 * Opens the meeting detail screen when a page of the rolling pager is tapped. The listener keeps
 * the fragment and list it was built with, logs an analytics event, then starts DocMeetingActivity
 * for a result and passes it the tapped MeetingModel.
 */
package com.mirelor.doctor.meeting.main;

import android.content.Intent;
import android.os.Bundle;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.treasure.view.RollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

class MeetingPagerClickListener implements RollViewPager.PagerClickListener {
    final DoctorMeetingFragment fragment;
    final List meetingList;

    MeetingPagerClickListener(DoctorMeetingFragment meetingFragment, List list) {
        this.fragment = meetingFragment;
        this.meetingList = list;
    }

    @Override
    public void pagerClick(int position) {
        MobclickAgent.onEvent(this.fragment.getActivity(), EventKeys.MEETINGARTICLE);
        Intent intent = new Intent(this.fragment.getActivity(), DocMeetingActivity.class);
        // The position indexes the list given at construction. The cast needs every element to be
        // a MeetingModel, and a position past the end of the list throws.
        MeetingModel model = (MeetingModel) this.meetingList.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", model);
        bundle.putString("from", model.getSubject());
        intent.putExtras(bundle);
        // Because the fragment starts the activity, the fragment's own result handler receives
        // request code 20.
        this.fragment.startActivityForResult(intent, 20);
    }
}
