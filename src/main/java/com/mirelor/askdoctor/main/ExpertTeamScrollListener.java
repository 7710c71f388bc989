/*
 * Publishes each scroll state in the static CooperationDoctorAdapter2.LV_STATE, which every
 * instance of that adapter shares. Once scrolling comes to rest, it calls notifyDataSetChanged so
 * the visible rows are bound again.
 */
package com.mirelor.askdoctor.main;

import android.widget.AbsListView;

import com.mirelor.askdoctor.main.adapter.CooperationDoctorAdapter2;

/**
 * 专家团队列表滚动监听器：停止滚动后再加载头像
 */
class ExpertTeamScrollListener implements AbsListView.OnScrollListener {

	final ExpertTeamActivity activity;

	ExpertTeamScrollListener(ExpertTeamActivity activity) {this.activity = activity;}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		CooperationDoctorAdapter2.LV_STATE = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
