/*
 * Maps the pull gestures of the cooperating-doctor list onto loadDoctors: pulling down passes true
 * and pulling up to load more passes false. The activity decides what the flag changes.
 */
package com.mirelor.askdoctor.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 合作医生列表上拉加载更多和下拉刷新监听器
 */
class CooperationDoctorPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final CooperationDoctorListActivity activity;
	
	CooperationDoctorPullListener(CooperationDoctorListActivity activity) {this.activity = activity;}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadDoctors(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadDoctors(false);
	}
	
}
