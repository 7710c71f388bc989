/*
 * Copies each scroll state of the doctor list into the static CooperationDoctorAdapter.LV_STATE,
 * where the adapter can read it, and rebinds the list when scrolling stops.
 */
package com.mirelor.askdoctor.main;

import android.widget.AbsListView;

import com.mirelor.askdoctor.main.adapter.CooperationDoctorAdapter;

/**
 * 合作医生列表滚动监听器
 */
class CooperationDoctorScrollListener implements AbsListView.OnScrollListener{
	
	final CooperationDoctorListActivity activity;
	
	CooperationDoctorScrollListener(CooperationDoctorListActivity activity) {this.activity = activity;}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		CooperationDoctorAdapter.LV_STATE = scrollState;
		// On idle, notifyDataSetChanged makes the visible rows bind again now that LV_STATE reads
		// idle.
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.adapter.notifyDataSetChanged();
		}
	}
	
}
