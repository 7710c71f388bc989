/*
 * Connects the two pull gestures of the expert list to ExpertTeamActivity.loadDoctorList. Pulling
 * down passes true and pulling up passes false.
 */
package com.mirelor.askdoctor.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 专家团队列表下拉刷新和上拉加载更多
 */
class ExpertTeamRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ExpertTeamActivity activity;

	ExpertTeamRefreshListener(ExpertTeamActivity activity) {this.activity = activity;}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadDoctorList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadDoctorList(false);
	}
}
