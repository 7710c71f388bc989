/*
 * Maps pull-down to reloading from the first page and pull-up to loading the next page. Both go
 * through requestMeetingList, which ignores a call while a request is in flight.
 */
package com.mirelor.doctor.meeting.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉从第一页重新加载，上拉加载下一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final DoctorMeetingFragment fragment;
	
	RefreshListener(DoctorMeetingFragment fragment){
		this.fragment = fragment;
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestMeetingList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestMeetingList(false);
    }
}
