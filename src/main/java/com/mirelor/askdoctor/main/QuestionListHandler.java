/*
 * Handler that ends the pull animation of the fragment's list for any message, so network
 * callbacks can stop it by sending message 0.
 */
package com.mirelor.askdoctor.main;

import android.os.Handler;
import android.os.Message;

/**
 * 通知问题列表刷新完成
 */
class QuestionListHandler extends Handler {
	
	final QuestionListFragment fragment;
	
	QuestionListHandler(QuestionListFragment fragment) {this.fragment = fragment;}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.listView.onRefreshComplete();
	}
	
}
