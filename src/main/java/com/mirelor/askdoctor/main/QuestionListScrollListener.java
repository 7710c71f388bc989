/*
 * Scroll listener on the question list that records an analytics event on every scroll state
 * change, including the return to idle, so one swipe can be counted more than once; onScroll does
 * nothing.
 */
package com.mirelor.askdoctor.main;

import android.widget.AbsListView;

import com.umeng.analytics.MobclickAgent;

/**
 * 问题列表滚动监听器
 */
class QuestionListScrollListener implements AbsListView.OnScrollListener {
	
	final QuestionListFragment fragment;
	
	QuestionListScrollListener(QuestionListFragment fragment) {this.fragment = fragment;}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		MobclickAgent.onEvent(fragment.getActivity(), "c58");//滑动提问列表的统计
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
