/*
 * Connects pull gestures on the question list to the fragment's loadQuestions, passing true for a
 * pull down and false for a pull up; the fragment decides what each flag does.
 */
package com.mirelor.askdoctor.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 提问列表, 上拉加载更多和下拉刷新监听器
 */
class QuestionListPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final QuestionListFragment fragment;
	
	QuestionListPullListener(QuestionListFragment fragment) {this.fragment = fragment;}
	
	/**
	 * 下拉刷新
	 *
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadQuestions(true);
	}
	
	/**
	 * 上拉加载更多
	 *
	 * @param refreshView
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadQuestions(false);
	}
	
}
