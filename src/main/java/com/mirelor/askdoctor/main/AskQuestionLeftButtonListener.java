/*
 * Left button of the ask-question dialog: it discards the draft by writing an empty string under
 * the activity's cacheKey, then leaves the page.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;

/**
 * 提问, 按取消该不会保存草稿
 */
class AskQuestionLeftButtonListener implements NetworkUtils.DialogLeftButtonListener {
	
	final AskQuestionActivity activity;
	
	AskQuestionLeftButtonListener(AskQuestionActivity activity) {this.activity = activity;}
	
	@Override
	public void onLeftButtonClick(View v) {
		activity.cacheManager.writeCacheString("", activity.cacheKey);
		activity.exitPage();
	}
	
}
